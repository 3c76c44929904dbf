/*
 * Reads one word out of a heap chunk and copies it into a register. Operand 1 names the chunk id
 * and operand 2 the position within it, and either may come from a register, the stack or an
 * immediate. mm.heap.getChunkValue performs the lookup.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsGetWord extends Instruction {
    public InsGetWord()
    {
        this.name = "GETWORD";
        this.parameters = new ParamType[][] {
                {ParamType.REGISTER},                                       // memory value pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}, // value 1 pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}  // value 2 pointer
        };
    }

    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // get values
        long chunkId = pointers.get(1).getValue();
        // Nothing is caught here, so whatever getChunkValue throws for a bad id or position leaves
        // execute. In that case setValue is never reached and the destination keeps its old value.
        long position = pointers.get(2).getValue();

        // operation
        long result = mm.heap.getChunkValue(chunkId, position);

        // set value
        pointers.get(0).setValue(result);
    }
}
