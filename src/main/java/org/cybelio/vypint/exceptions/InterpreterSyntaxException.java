/*
 * Interpreter exception whose getReturnCode always yields 21, built from a message with an
 * optional cause that is passed to the superclass.
 */
package org.cybelio.vypint.exceptions;

public class InterpreterSyntaxException extends InterpreterException {

	private static final long serialVersionUID = 1L;
	private static final int returnCode = 21;

	@Override
	public int getReturnCode() {
		return returnCode;
	}

	public InterpreterSyntaxException(String message) {
		super(message);
	}

	public InterpreterSyntaxException(String message, Throwable cause) {
		super(message, cause);
	}
}
