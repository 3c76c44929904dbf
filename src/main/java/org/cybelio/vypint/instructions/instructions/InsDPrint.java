package org.cybelio.vypint.instructions.instructions;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.instructions.Instruction;

public abstract class InsDPrint extends Instruction {

	/**
	 * When set, execute returns at once. Operands are not read and nothing is printed.
	 */
	boolean silentMode;

	/**
	 * get line number from last executed instruction entry
	 * 
	 * @param mm
	 *            memory manager
	 * @return line number
	 * @throws InterpreterMemoryException
	 *             if the previous position is out of instruction memory range
	 */
	private long getLineNumber(MemoryManager mm) throws InterpreterMemoryException {

		// PC already points past the executing instruction, hence the -1. If PC is 0, the range
		// check throws InterpreterMemoryException.
		return mm.instructionMemory.getInstructionEntry(mm.registers.getPCValue() - 1).lineNumber;
	}

	/**
	 * format message for debug print
	 * 
	 * @param message
	 *            message to print
	 * @param mm
	 *            memory manager
	 * @throws InterpreterMemoryException
	 *             if the previous position is out of instruction memory range
	 */
	protected void printDMessage(String message, MemoryManager mm) throws InterpreterMemoryException {
		// For example: "[DPRINTI:12] 42". Written to mm.err, not to program output.
		String line = String.format("[%s:%d] %s", name, getLineNumber(mm), message);
		mm.err.println(line);
	}
}
