package org.cybelio.vypint.exceptions;

/**
 * Marker exception indicating missing implementation.
 */
public class NotYetImplementedException extends RuntimeException {

	/**
	 * Unchecked, so it escapes execute() without being an InterpreterException and carries no
	 * return code.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	@Deprecated
	public NotYetImplementedException(){ }
}
