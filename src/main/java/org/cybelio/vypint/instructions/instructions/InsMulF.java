/*
 * Floating-point multiplication. Both sources are converted from their long storage form to
 * doubles and multiplied. The product is converted back with ValueConvertor.doubleToLong before
 * being stored in the destination register.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsMulF extends Instruction {

    public InsMulF() {
        this.name = "MULF";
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

        double a = ValueConvertor.longToDouble(pointers.get(1).getValue());
        double b = ValueConvertor.longToDouble(pointers.get(2).getValue());

        // The product follows IEEE double rules, so overflow gives infinity instead of wrapping.
        // It must be converted back because setValue takes a long.
        long result = ValueConvertor.doubleToLong(a * b);

        pointers.get(0).setValue(result);
    }
}
