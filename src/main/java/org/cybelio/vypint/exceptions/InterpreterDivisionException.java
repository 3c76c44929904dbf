/*
 * Reports return code 27, and both constructors pass the same fixed message to the superclass, so
 * callers can only add a cause, never a different text.
 */
package org.cybelio.vypint.exceptions;

/**
 * Exception thrown when attempt to divide by zero occurs.
 */
public class InterpreterDivisionException extends InterpreterException {

	private static final long serialVersionUID = 1L;
	private static final int returnCode = 27;

	private static final String message = "Division by zero.";

	@Override
	public int getReturnCode() {
		return returnCode;
	}

	public InterpreterDivisionException() {
		super(message);
	}

	public InterpreterDivisionException(Throwable cause) {
		super(message, cause);
	}
}
