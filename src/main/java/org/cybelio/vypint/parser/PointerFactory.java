package org.cybelio.vypint.parser;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.data.pointers.PointerConstant;
import org.cybelio.vypint.data.pointers.PointerRegGP;
import org.cybelio.vypint.data.pointers.PointerRegSP;
import org.cybelio.vypint.data.pointers.PointerStack;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterInternalException;
import org.cybelio.vypint.utils.ValueConvertor;

/**
 * Class for creating pointers from tokens
 */
public class PointerFactory {
  MemoryManager mm;

  /**
   * Constructor
   * 
   * @param mm Memory manager
   */
  public PointerFactory(MemoryManager mm) {
    this.mm = mm;
  }

  /**
   * Create pointer from token
   *
   * @param token Token for which we create pointer
   * @return Created pointer
   */
  public Pointer createPointer(Token token) throws InterpreterException {
    // NAME tokens must be resolved to values or labels before this point. Any type not listed here
    // is rejected.
    switch (token.type) {
      case INTEGER:
        return resolveInteger(token);
      case FLOAT:
        return resolveFloat(token);
      case STRING:
        return resolveString(token);
      case REGISTER:
        return resolveRegister(token);
      case STACK_ADDRESSING:
        return resolveStackAddressing(token);
      default:
        throw new InterpreterInternalException("Cannot convert token type " + token.type + " to a pointer.");
    }
  }

  /**
   * Resolve integer token to Pointer
   *
   * @param token Token to resolve
   * @return Created pointer to constant
   */
  private Pointer resolveInteger(Token token) {
    return new PointerConstant((long)token.data);
  }

  /**
   * Resolve float token to Pointer
   *
   * @param token Token to resolve
   * @return Created pointer to constant
   */
  private Pointer resolveFloat(Token token) {
    return new PointerConstant((double)token.data);
  }

  /**
   * Resolve string token to Pointer
   *
   * @param token Token to resolve
   * @return Created pointer to constant
   */
  private Pointer resolveString(Token token) throws InterpreterException {
    return new PointerConstant(mm.heap, (String)token.data);
  }

  /**
   * Resolve register token to Pointer
   *
   * @param token Token to resolve
   * @return Created pointer to register
   */
  private Pointer resolveRegister(Token token) throws InterpreterException {
    String register = (String)token.data;

    // Register tokens reach this point already resolved by RegisterResolver, so the name is either
    // SP or a general-purpose index string. For example, "3" becomes register 3.
    if (register.equals("SP")) {
      return new PointerRegSP(mm.registers);
    } else {
      int registerNumber = (int)ValueConvertor.stringToLong(register);
      return new PointerRegGP(mm.registers, registerNumber);
    }
  }

  /**
   * Resolve stack addressing token to pointer
   *
   * @param token Token to resolve
   * @return Created pointer to stack
   */
  private Pointer resolveStackAddressing(Token token) throws InterpreterException {
    Pointer register = null;
    int multiplier = 1;
    
    // The sign applies only to the register form with an offset. In [$sp-3] the sign "-" gives
    // offset -3. In [-5] the sign is already part of the integer and the multiplier stays 1.
    if (token.subtokens[0] != null) {
      register = resolveRegister(token.subtokens[0]);
      if (token.subtokens[1] != null) {
        String sign = (String)token.data;
        if (sign.equals("-")) {
          multiplier = -1;
        }
      }
    }

    Pointer offset = null;
    if (token.subtokens[1] != null) {
      // Requires subtokens[1] to hold a long, so a NAME offset must already be resolved to an
      // integer constant.
      long value = multiplier * (long)token.subtokens[1].data;
      offset = new PointerConstant(value);
    }

    return new PointerStack(mm.stack, register, offset);
  }
}
