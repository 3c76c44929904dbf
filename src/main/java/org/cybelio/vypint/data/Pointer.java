package org.cybelio.vypint.data;

import org.cybelio.vypint.exceptions.InterpreterException;

/**
 * Represents the pointer to the destination register or heap value.
 */
public interface Pointer {

  /**
   * Either accessor may throw an InterpreterException when the target cannot be accessed.
   */
  public long getValue() throws InterpreterException;

  public void setValue(long value) throws InterpreterException;
}
