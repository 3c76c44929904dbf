/*
 * Turns a floating-point operand into a string held in a newly allocated heap chunk and writes
 * that chunk's id into a register. The operand is decoded from its long form and formatted by
 * ValuePrinter.doubleInHexadecimal. ValueConvertor.stringToNewChunk then copies the text into the
 * heap.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;
import org.cybelio.vypint.utils.ValuePrinter;

public class InsFloatToString extends Instruction {
    public InsFloatToString()
    {
        this.name = "FLOAT2STRING";
        this.parameters = new ParamType[][] {
                {ParamType.REGISTER},                                       // memory value pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}, // value 1 pointer
        };
    }

    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // get values
        double value = ValueConvertor.longToDouble(pointers.get(1).getValue());

        // operation
        String string = ValuePrinter.doubleInHexadecimal(value);
        // Each execution allocates a fresh chunk. The id in the destination register is how the
        // program reaches it, and DESTROY can free it later.
        long result = ValueConvertor.stringToNewChunk(string, mm.heap);

        // set value
        pointers.get(0).setValue(result);
    }
}
