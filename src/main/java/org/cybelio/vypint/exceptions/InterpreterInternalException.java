package org.cybelio.vypint.exceptions;

public class InterpreterInternalException extends InterpreterException {

	private static final long serialVersionUID = 1L;
	/**
	 * Code for internal errors that the source program does not cause.
	 */
	private static final int returnCode = 30;

	@Override
	public int getReturnCode() {
		return returnCode;
	}

	public InterpreterInternalException(String message) {
		super(message);
	}
}
