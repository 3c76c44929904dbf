/*
 * Writes one value into a heap chunk. The operands give the chunk id, the position within the
 * chunk and the value to store, and heap.setChunkValue performs the write. No register receives a
 * result.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsSetWord extends Instruction {

    public InsSetWord() {
        this.name = "SETWORD";
        // All three operands accept immediates because none is written to. For example, chunk 3,
        // position 0 and value 65 ask the heap to store 65 at position 0 of chunk 3.
        this.parameters =
                new ParamType[][]{
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        long chunkId = pointers.get(0).getValue();
        long position = pointers.get(1).getValue();
        long value = pointers.get(2).getValue();
        mm.heap.setChunkValue(chunkId, position, value);
    }
}
