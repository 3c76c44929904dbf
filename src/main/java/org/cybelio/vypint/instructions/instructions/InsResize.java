/*
 * Changes the size of a heap chunk. The first operand gives the chunk id and the second the new
 * size, and both are passed to heap.resizeChunk unchanged. No register receives a result.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsResize extends Instruction {

    public InsResize() {
        this.name = "RESIZE";
        this.parameters =
                new ParamType[][]{
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // Both operands may be immediates, so a literal id and size work. This method does no
        // checking of either value before handing them to the heap.
        long chunkId = pointers.get(0).getValue();
        long chunkSize = pointers.get(1).getValue();
        mm.heap.resizeChunk(chunkId, chunkSize);
    }
}
