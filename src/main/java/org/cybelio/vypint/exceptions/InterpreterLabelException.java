/*
 * Interpreter exception whose getReturnCode always yields 25; InstructionMemory throws it from
 * getLabelPosition when a label name has no recorded position.
 */
package org.cybelio.vypint.exceptions;

public class InterpreterLabelException extends InterpreterException {

	private static final long serialVersionUID = 1L;
	private static final int returnCode = 25;

	@Override
	public int getReturnCode() {
		return returnCode;
	}

	public InterpreterLabelException(String message) {
		super(message);
	}

	public InterpreterLabelException(String message, Throwable cause) {
		super(message, cause);
	}
}
