package org.cybelio.vypint.data.pointers;

import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.data.Stack;
import org.cybelio.vypint.exceptions.InterpreterException;

/**
 * Stack operand addressed as base plus offset. Either part may be null.
 */
public class PointerStack implements Pointer {

	/**
	 * stack to get/set value
	 */
	private Stack stack;

	/**
	 * base register of the position, may be null
	 */
	private Pointer register;

	/**
	 * offset added to the base, may be null
	 */
	private Pointer offset;

	/**
	 * create new stack pointer
	 * 
	 * @param stack
	 *            stack of the program
	 * @param register
	 *            Pointer that evaluates to the base address in the stack
	 * @param offset
	 *            offset of the data, eligible values are any {@code Pointer}
	 */
	public PointerStack(Stack stack, Pointer register, Pointer offset) {
		this.stack = stack;
		this.register = register;
		this.offset = offset;
	}

	/**
	 * Computation of position in the stack
	 * 
	 * @return position in the stack
	 */
	public long computePosition() throws InterpreterException {

		// With both parts null the position is 0.
		long position = 0;

		if (register != null) {
			// Evaluated on every access, so a base register that changes between a read and a
			// write moves the address.
			position += register.getValue();
		}
		if (offset != null) {
			// Example: base 10, offset -2 gives position 8. Long addition wraps on overflow
			// without an error here.
			position += offset.getValue();
		}

		return position;
	}

	/**
	 * Get stack value
	 * 
	 * @return value at stack position specified by index
	 */
	@Override
	public long getValue() throws InterpreterException {
		return stack.getValue(computePosition());
	}

	/**
	 * Set stack value
	 * 
	 * @param value
	 *            value to be set at stack position specified by index
	 */
	@Override
	public void setValue(long value) throws InterpreterException {
		stack.setValue(computePosition(), value);
	}
}
