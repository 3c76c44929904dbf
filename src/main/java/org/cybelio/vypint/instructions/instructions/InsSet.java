/*
 * Copies a value: the second operand is read and written unchanged into the first, which may be a
 * register or a stack slot.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsSet extends Instruction {

    public InsSet() {
        this.name = "SET";
        // The destination omits IMMEDIATE because it is written to, while the source may be a
        // literal. For example, SET with a register and 5 stores 5 in that register.
        this.parameters =
                new ParamType[][]{
                        {ParamType.REGISTER, ParamType.STACK},
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {

        long value = pointers.get(1).getValue();
        pointers.get(0).setValue(value);
    }
}
