/*
 * Converts an integer operand into the long-encoded floating-point form that the float
 * instructions read, and stores it in a register. Java widens the long to a double when it is
 * passed to ValueConvertor.doubleToLong.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsIntToFloat extends Instruction {
    public InsIntToFloat()
    {
        this.name = "INT2FLOAT";
        this.parameters = new ParamType[][] {
                {ParamType.REGISTER},                                       // memory value pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}, // value 1 pointer
        };
    }

    /**
     * Widening is exact only up to 2^53 in magnitude; for example, 2^53 + 1 becomes 2^53 before
     * encoding.
     */
    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // get values
        long a = pointers.get(1).getValue();

        // operation
        long result = ValueConvertor.doubleToLong(a);

        // set value
        pointers.get(0).setValue(result);
    }
}
