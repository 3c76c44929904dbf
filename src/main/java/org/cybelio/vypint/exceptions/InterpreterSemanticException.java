/*
 * Interpreter exception whose getReturnCode always yields 22; InstructionMemory throws it for
 * redefined labels and for labels used but never declared.
 */
package org.cybelio.vypint.exceptions;

public class InterpreterSemanticException extends InterpreterException {

	private static final long serialVersionUID = 1115239686060561584L;
	private static final int returnCode = 22;

	@Override
	public int getReturnCode() {
		return returnCode;
	}

	public InterpreterSemanticException(String message) {
		super(message);
	}

	public InterpreterSemanticException(String message, Throwable cause) {
		super(message, cause);
	}
}
