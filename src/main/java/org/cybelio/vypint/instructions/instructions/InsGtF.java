/*
 * Tests whether the first floating-point operand is strictly greater than the second and writes 1
 * or 0 into a register. Both operands are decoded from long form with ValueConvertor.longToDouble
 * before the comparison.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsGtF extends Instruction {
    public InsGtF()
    {
        this.name = "GTF";
        this.parameters = new ParamType[][] {
                {ParamType.REGISTER},                                       // memory value pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}, // value 1 pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}  // value 2 pointer
        };
    }

    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // get values
        double a = ValueConvertor.longToDouble(pointers.get(1).getValue());
        // Any comparison with NaN is false, so NaN on either side yields 0. Equal values also
        // yield 0, for example 2.5 and 2.5, while 3.0 and 2.5 yield 1.
        double b = ValueConvertor.longToDouble(pointers.get(2).getValue());

        // operation
        long result = (a > b) ? 1 : 0;

        // set value
        pointers.get(0).setValue(result);
    }
}
