/*
 * Converts a floating-point operand, stored in long form, into an integer and writes it to a
 * register. The value is decoded with ValueConvertor.longToDouble and then narrowed with a Java
 * cast.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsFloatToInt extends Instruction {
    public InsFloatToInt()
    {
        this.name = "FLOAT2INT";
        this.parameters = new ParamType[][] {
                {ParamType.REGISTER},                                       // memory value pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}, // value 1 pointer
        };
    }

    /**
     * The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. NaN becomes 0, and values
     * outside the long range clamp to Long.MIN_VALUE or Long.MAX_VALUE.
     */
    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // get values
        double a = ValueConvertor.longToDouble(pointers.get(1).getValue());

        // operation
        long result = (long) a;

        // set value
        pointers.get(0).setValue(result);
    }
}
