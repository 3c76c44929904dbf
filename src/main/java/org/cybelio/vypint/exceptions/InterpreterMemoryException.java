/*
 * Interpreter exception whose getReturnCode always yields 28; InstructionMemory throws it for
 * instruction positions outside the stored range.
 */
package org.cybelio.vypint.exceptions;

public class InterpreterMemoryException extends InterpreterException {

	private static final long serialVersionUID = 1L;
	private static final int returnCode = 28;

	@Override
	public int getReturnCode() {
		return returnCode;
	}

	public InterpreterMemoryException(String message) {
		super(message);
	}

	public InterpreterMemoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
