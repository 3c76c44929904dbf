/*
 * Compares two strings stored in heap chunks and writes 1 when their text matches, else 0. Each
 * operand holds a chunk id, which ValueConvertor.chunkToString reads from mm.heap into a Java
 * String. Equality therefore depends on content, not on the chunk ids.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsEqS extends Instruction {
    public InsEqS()
    {
        this.name = "EQS";
        this.parameters = new ParamType[][] {
                {ParamType.REGISTER},                                       // memory value pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}, // value 1 pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}  // value 2 pointer
        };
    }

    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // get values
        String a = ValueConvertor.chunkToString(pointers.get(1).getValue(), mm.heap);
        // compareTo returns 0 only for the same sequence of characters. Two distinct chunks that
        // both hold "abc" give 1, while "abc" and "abd" give 0. Errors from reading a chunk are
        // not caught here.
        String b = ValueConvertor.chunkToString(pointers.get(2).getValue(), mm.heap);

        // operation
        long result = (a.compareTo(b) == 0) ? 1 : 0;

        // set value
        pointers.get(0).setValue(result);
    }
}
