package org.cybelio.vypint.data.pointers;

import org.cybelio.vypint.data.Heap;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterInternalException;
import org.cybelio.vypint.utils.ValueConvertor;

/**
 * Read-only operand. Every constructor fixes the value as a long, and setValue always throws.
 */
public class PointerConstant implements Pointer {

	/**
	 * constant value, will not change
	 */
	private long value;

	/**
	 * Constructor for a constant from long value
	 * 
	 * @param value
	 *            long value of the constant
	 */
	public PointerConstant(long value) {
		this.value = value;
	}

	/**
	 * Constructor for a constant from double value
	 * 
	 * @param value
	 *            double value of the constant
	 */
	public PointerConstant(double value) {
		// Stored through ValueConvertor.doubleToLong, so readers must turn it back with
		// longToDouble, as InsAddF does.
		this.value = ValueConvertor.doubleToLong(value);
	}

	/**
	 * Constructor for a constant from String value
	 * 
	 * @param heap
	 *            heap of the program
	 * @param value
	 *            String value of the constant
	 * @throws InterpreterException
	 *             if heap is full
	 */
	public PointerConstant(Heap heap, String value) throws InterpreterException {
		// The value is the id of a heap chunk that holds the text. The chunk is allocated once,
		// when the constant is built, not on each read.
		this.value = ValueConvertor.stringToNewChunk(value, heap);
	}

	/**
	 * Get constant value
	 * 
	 * @return current value of this constant
	 */
	@Override
	public long getValue() throws InterpreterException {
		return this.value;
	}

	/**
	 * Attempt to change constant value, will raise an exception
	 * 
	 * @param value
	 *            disregarded
	 * @throws InterpreterInternalException
	 *             always
	 */
	@Override
	public void setValue(long value) throws InterpreterException {
		// Writing to a constant is reported as an internal error, not as an error in the
		// interpreted program.
		throw new InterpreterInternalException("Constant value cannot be rewritten.");
	}
}
