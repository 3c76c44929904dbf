/*
 * Frees a heap chunk whose id comes from the single operand, which may be a register, a stack slot
 * or an immediate. Any InterpreterMemoryException that the heap raises while destroying the chunk
 * is swallowed, so a bad id does not stop the program.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsDestroy extends Instruction {
    public InsDestroy()
    {
        this.name = "DESTROY";
        this.parameters = new ParamType[][] {
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},  // id value pointer
        };
    }

    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // get values
        long chunkId = pointers.get(0).getValue();

        // operation
        try {
            // If the heap rejects the id, the catch below discards the error and execution moves
            // on to the next instruction as if the destroy had succeeded.
            mm.heap.destroyChunk(chunkId);
        } catch (InterpreterMemoryException ignored) {
            // ignore exception
        }
    }
}
