/*
 * Debug-prints one operand as a double, formatted by ValuePrinter.doubleInHexadecimal, through
 * printDMessage to the error stream with the instruction name and source line; in silent mode it
 * does nothing.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;
import org.cybelio.vypint.utils.ValuePrinter;

public class InsDPrintF extends InsDPrint {

	public InsDPrintF(boolean silentMode) {

		this.name = "DPRINTF";
		this.parameters = new ParamType[][] {
				{ ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE },
		};

		this.silentMode = silentMode;
	}

	@Override
	public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {

		// Silent mode returns before the operand is read, so even an invalid stack access is never
		// evaluated.
		if (silentMode) {
			return;
		}

		String result;

		// A memory exception while reading or converting the operand becomes the text undefined,
		// so the debug print does not stop the program; other interpreter exceptions still
		// propagate.
		try {
			double value = ValueConvertor.longToDouble(pointers.get(0).getValue());
			result = ValuePrinter.doubleInHexadecimal(value);
		} catch (InterpreterMemoryException e) {
			// address out of range or undefined stack/heap access
			result = "undefined";
		}

		printDMessage(result, mm);
	}
}
