/*
 * Floating-point less-than. Both source operands are converted from their stored long form to
 * doubles with ValueConvertor and compared. The destination register receives 1 when the first is
 * smaller and 0 otherwise.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsLtF extends Instruction {

    public InsLtF() {
        this.name = "LTF";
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

        // Java's < is false whenever either value is NaN, so a NaN operand stores 0. For example,
        // 1.5 and 2.0 store 1, while 2.0 and 2.0 store 0.
        long result = a < b ? 1 : 0;

        pointers.get(0).setValue(result);
    }
}
