/*
 * Integer subtraction: the third operand is subtracted from the second, and the long difference is
 * written to the destination register.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsSubI extends Instruction {

    public InsSubI() {
        this.name = "SUBI";
        this.parameters =
                new ParamType[][]{
                        {ParamType.REGISTER},
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {

        long a = pointers.get(1).getValue();
        long b = pointers.get(2).getValue();
        // Java long subtraction wraps without an error, e.g. Long.MIN_VALUE - 1 stores
        // Long.MAX_VALUE. With sources 10 and 3 the stored value is 7.
        pointers.get(0).setValue(a - b);
    }
}
