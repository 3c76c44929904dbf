package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;
import org.cybelio.vypint.utils.ValuePrinter;

public class InsDPrintS extends InsDPrint {

	public InsDPrintS(boolean silentMode) {

		this.name = "DPRINTS";
		this.parameters = new ParamType[][] {
				{ ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE },
		};

		this.silentMode = silentMode;
	}

	@Override
	public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {

		if (silentMode) {
			return;
		}

		String result;

		try {
			// try to get chunk id
			long chunkId = pointers.get(0).getValue();

			// The nested try separates two failures: the operand could not be read, or the value
			// read is not a valid chunk.
			try {
				// try to convert chunk id to string
				result = ValueConvertor.chunkToString(chunkId, mm.heap);

			} catch (InterpreterMemoryException e) {
				// address out of range or unallocated heap access
				result = "invalid chunk id " + ValuePrinter.longInHex(chunkId);
			}

		} catch (InterpreterMemoryException e) {
			// address out of range or undefined stack/heap access
			result = "undefined chunk id";
		}

		printDMessage(result, mm);
	}
}
