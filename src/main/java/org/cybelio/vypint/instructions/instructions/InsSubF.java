/*
 * Floating-point subtraction. Both sources are converted from long storage to doubles with
 * ValueConvertor, and the second is subtracted from the first. The difference is converted back
 * with doubleToLong for the destination register.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsSubF extends Instruction {

    public InsSubF() {
        this.name = "SUBF";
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

        // Operand order matters: a = 5.0 and b = 1.5 store the encoding of 3.5. IEEE rules apply,
        // so infinity minus infinity gives NaN.
        long result = ValueConvertor.doubleToLong(a - b);

        pointers.get(0).setValue(result);
    }
}
