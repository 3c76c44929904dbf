/*
 * Looks up the size of a heap chunk identified by an operand and stores it in a register. An id
 * that the heap rejects yields -1 instead of an error, and the program can test for that value.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsGetSize extends Instruction {
    public InsGetSize()
    {
        this.name = "GETSIZE";
        this.parameters = new ParamType[][] {
                {ParamType.REGISTER},                                          // memory value pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},    // value 1 pointer
        };
    }

    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // get values
        long chunkId = pointers.get(1).getValue();

        // operation
        long chunkSize;
        try {
            chunkSize = mm.heap.getChunkSize(chunkId);
        } catch (InterpreterMemoryException e) {
            // Any InterpreterMemoryException from the lookup becomes -1, so execution continues.
            // GETWORD, by contrast, lets heap errors propagate.
            chunkSize = -1;
        }

        // set value
        pointers.get(0).setValue(chunkSize);
    }
}
