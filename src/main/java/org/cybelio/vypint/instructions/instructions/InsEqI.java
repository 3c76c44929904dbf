/*
 * Tests two integer operands for equality and writes 1 or 0 into the destination register. The
 * values are compared as signed longs, exactly as read from the register, stack or immediate
 * operands, with no conversion.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsEqI extends Instruction {
    public InsEqI()
    {
        this.name = "EQI";
        this.parameters = new ParamType[][] {
                {ParamType.REGISTER},                                       // memory value pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}, // value 1 pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}  // value 2 pointer
        };
    }

    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // get values
        long a = pointers.get(1).getValue();
        // Only 1 and 0 are ever stored: operands 5 and 5 give 1, while 5 and -5 give 0.
        long b = pointers.get(2).getValue();

        // operation
        long result = (a == b) ? 1 : 0;

        // set value
        pointers.get(0).setValue(result);
    }
}
