/*
 * Integer multiplication of two long source operands, with the product stored in the destination
 * register.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsMulI extends Instruction {

    public InsMulI() {
        this.name = "MULI";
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
        // Java long multiplication wraps on overflow without an error, e.g. Long.MAX_VALUE * 2
        // stores -2. Both sources are read before the write, so naming the same register as a
        // source and the destination still gives the product of the old values.
        pointers.get(0).setValue(a * b);
    }
}
