/*
 * Jumps to a label and saves the program counter into a stack slot. The target is the parsed label
 * when one was given, otherwise the label name is read at run time from a heap string chunk.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsCall extends Instruction {

	public InsCall() {

		this.name = "CALL";
		this.parameters = new ParamType[][] {

				// stack location where PC is stored
				{ ParamType.STACK },

				// target label, or a string chunk holding the label name
				{ ParamType.LABEL, ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE },
		};
	}

	@Override
	public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {

		Label label;
		if (labels.size() == 1) {
			label = labels.get(0);
		} else {
			String name = ValueConvertor.chunkToString(pointers.get(1).getValue(), mm.heap);
			label = new Label(name);
		}

		// The label is resolved before anything is written, so an unknown name throws
		// InterpreterLabelException and leaves both the stack slot and the PC unchanged.
		long position = mm.instructionMemory.getLabelPosition(label);

		// The saved PC value must be written before setPCValue overwrites it.
		pointers.get(0).setValue(mm.registers.getPCValue());
		mm.registers.setPCValue(position);
	}
}
