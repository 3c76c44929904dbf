package org.cybelio.vypint.data.pointers;

import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.data.Registers;
import org.cybelio.vypint.exceptions.InterpreterException;

/**
 * Operand bound to one general purpose register by number. The number is not checked here.
 */
public class PointerRegGP implements Pointer {

	/**
	 * registers holding the register value
	 */
	private Registers registers;

	/**
	 * number of the general purpose register
	 */
	private int registerNumber;

	/**
	 * create new register pointer
	 * 
	 * @param registers
	 *            registers of the intepreter program
	 * @param registerNumber
	 *            register number
	 */
	public PointerRegGP(Registers registers, int registerNumber) {
		this.registers = registers;
		this.registerNumber = registerNumber;

	}

	/**
	 * Get register value
	 * 
	 * @return current value in this register
	 */
	@Override
	public long getValue() throws InterpreterException {
		// Reads the register on every call, so the pointer sees later writes made by other
		// instructions.
		return this.registers.getGPRegValue(registerNumber);
	}

	/**
	 * Set register value
	 * 
	 * @param value
	 *            value to be stored in this register
	 */
	@Override
	public void setValue(long value) throws InterpreterException {
		this.registers.setGPRegValue(registerNumber, value);
	}
}
