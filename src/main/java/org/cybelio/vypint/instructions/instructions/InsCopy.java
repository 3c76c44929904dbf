package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsCopy extends Instruction {

	public InsCopy() {

		this.name = "COPY";
		this.parameters = new ParamType[][] {

				// create new chunk with the same size as the old chunk
				{ ParamType.REGISTER },
				{ ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE },
		};
	}

	@Override
	public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {

		// get original chunk id
		long chunkId = pointers.get(1).getValue();
		// get chunk size
		long chunkSize = mm.heap.getChunkSize(chunkId);
		// create new chunk
		long newChunkId = mm.heap.createChunk(chunkSize);
		// copy chunk data
		for (long i = 0; i < chunkSize; i++) {
			// Only InterpreterMemoryException is skipped, leaving that index in the copy
			// unwritten. Other errors propagate. A size of 0 yields an empty chunk.
			try {
				long value = mm.heap.getChunkValue(chunkId, i);
				mm.heap.setChunkValue(newChunkId, i, value);

			} catch (InterpreterMemoryException e) {
				// empty block, ignore (possible undefined chunk)
			}
		}

		// store chunk id
		pointers.get(0).setValue(newChunkId);
	}
}
