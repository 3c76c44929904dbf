package org.cybelio.vypint.data.pointers;

import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.data.Registers;
import org.cybelio.vypint.exceptions.InterpreterException;

public class PointerRegSP implements Pointer {

	/**
	 * registers holding the stack pointer value
	 */
	private Registers registers;

	/**
	 * create new register pointer
	 * 
	 * @param registers
	 *            registers of the program
	 */
	public PointerRegSP(Registers registers) {
		this.registers = registers;
	}

	/**
	 * Get register value
	 * 
	 * @return current value in this register
	 */
	@Override
	public long getValue() {
		// Read live on each call. Unlike setValue, this declares no checked exception.
		return this.registers.getSPValue();
	}

	/**
	 * Set register value
	 * 
	 * @param value
	 *            value to be stored in this register
	 */
	@Override
	public void setValue(long value) throws InterpreterException {
		// Writes go straight to the registers, so a stack pointer built on SP moves with them.
		this.registers.setSPValue(value);
	}
}
