/*
 * Compares two floating-point operands for equality and stores 1 in a register when they are
 * equal, or 0 otherwise. Both sources are decoded from their long form with
 * ValueConvertor.longToDouble, so the comparison works on double values rather than on the stored
 * longs.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsEqF extends Instruction {
    public InsEqF()
    {
        this.name = "EQF";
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
        // Java double equality applies here. NaN equals nothing, itself included, so two NaN
        // operands give 0, while 0.0 and -0.0 compare equal and give 1.
        double b = ValueConvertor.longToDouble(pointers.get(2).getValue());

        // operation
        long result = (a == b) ? 1 : 0;

        // set value
        pointers.get(0).setValue(result);
    }
}
