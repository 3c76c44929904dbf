/*
 * Writes 1 into the destination register when the first integer operand is strictly greater than
 * the second, and 0 otherwise. The operands are compared as signed longs without conversion.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsGtI extends Instruction {
    public InsGtI()
    {
        this.name = "GTI";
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
        // Because the comparison is signed, -1 is less than 0. Operands -1 and 0 therefore give 0,
        // while 0 and -1 give 1.
        long b = pointers.get(2).getValue();

        // operation
        long result = (a > b) ? 1 : 0;

        // set value
        pointers.get(0).setValue(result);
    }
}
