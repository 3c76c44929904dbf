/*
 * Wraps another interpreter exception with an extra message; getReturnCode reports -1 rather than
 * the cause's code.
 */
package org.cybelio.vypint.exceptions;

public class InterpreterAdditionalInfoException extends InterpreterException {

	private static final long serialVersionUID = 1L;

	@Override
	public int getReturnCode() {
		return -1;
	}

	public InterpreterAdditionalInfoException(String message, InterpreterException cause) {
		super(message, cause);
	}
}
