/*
 * Debug-prints one operand as a signed decimal integer through printDMessage to the error stream,
 * tagged with the instruction name and source line, unless silent mode was set at construction.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValuePrinter;

public class InsDPrintI extends InsDPrint {

	public InsDPrintI(boolean silentMode) {

		this.name = "DPRINTI";
		this.parameters = new ParamType[][] {
				{ ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE },
		};

		this.silentMode = silentMode;
	}

	@Override
	public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {

		// Returning first skips the operand read entirely, so silent runs cannot raise errors from
		// this instruction.
		if (silentMode) {
			return;
		}

		String result;

		// Only InterpreterMemoryException is caught, turning a bad stack or heap read into the
		// text undefined; printDMessage can still throw if the line lookup fails.
		try {
			long value = pointers.get(0).getValue();
			result = ValuePrinter.longInDecimal(value);
		} catch (InterpreterMemoryException e) {
			// address out of range or undefined stack/heap access
			result = "undefined";
		}

		printDMessage(result, mm);
	}
}
