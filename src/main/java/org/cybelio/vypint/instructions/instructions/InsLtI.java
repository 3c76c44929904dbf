/*
 * Signed integer less-than. It reads two source operands as longs and writes 1 into the
 * destination register when the first is strictly smaller, otherwise 0.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsLtI extends Instruction {

    /**
     * The destination slot accepts only a register, while either source may be a register, a stack
     * slot or an immediate.
     */
    public InsLtI() {
        this.name = "LTI";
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

        // The comparison is signed, so -1 against 0 yields 1, and equal values such as 4 and 4
        // yield 0.
        long result = a < b ? 1 : 0;

        pointers.get(0).setValue(result);
    }
}
