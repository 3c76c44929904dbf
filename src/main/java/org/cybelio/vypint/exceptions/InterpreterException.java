package org.cybelio.vypint.exceptions;

/**
 * Checked base of every interpreter error; each subclass tells the process return code.
 */
public abstract class InterpreterException extends Exception {

	private static final long serialVersionUID = 1L;

	public abstract int getReturnCode();

	public InterpreterException(String message) {
		super(message);
	}

	public InterpreterException(String message, Throwable cause) {
		super(message, cause);
	}
}
