/*
 * Interpreter exception whose getReturnCode always yields the fixed code 20; it is built from a
 * message, optionally with the underlying cause.
 */
package org.cybelio.vypint.exceptions;

public class InterpreterArgException extends InterpreterException {

	private static final long serialVersionUID = 1L;

	private static final int returnCode = 20;

	@Override
	public int getReturnCode() {
		return returnCode;
	}

	public InterpreterArgException(String message) {
		super(message);
	}

	public InterpreterArgException(String message, Throwable cause) {
		super(message, cause);
	}
}
