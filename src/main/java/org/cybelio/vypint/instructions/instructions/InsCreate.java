/*
 * Allocates a heap chunk whose size comes from the second operand and stores the new chunk id into
 * the register given as the first operand.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsCreate extends Instruction {

	public InsCreate() {

		this.name = "CREATE";
		this.parameters = new ParamType[][] {

				// create new chunk of the given size
				{ ParamType.REGISTER },
				{ ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE },
		};
	}

	/**
	 * If createChunk throws, the destination register keeps its old value, because setValue runs
	 * only after the allocation returns.
	 */
	@Override
	public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {

		// get chunk size
		long chunkSize = pointers.get(1).getValue();

		// create new chunk
		long chunkId = mm.heap.createChunk(chunkSize);

		// store chunk id
		pointers.get(0).setValue(chunkId);
	}
}
