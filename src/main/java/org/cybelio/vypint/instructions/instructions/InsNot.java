/*
 * Logical negation. The source operand counts as true when nonzero, and the destination register
 * receives 0 for a true source and 1 for a false one.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsNot extends Instruction {

    public InsNot() {
        this.name = "NOT";
        this.parameters =
                new ParamType[][]{
                        {ParamType.REGISTER},
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {

        boolean a = pointers.get(1).getValue() != 0;

        // The result is 0 or 1 whatever the input, e.g. 7 becomes 0 and 0 becomes 1. Applying NOT
        // twice therefore turns any nonzero value into 1.
        long result = a ? 0 : 1;

        pointers.get(0).setValue(result);
    }
}
