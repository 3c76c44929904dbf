/*
 * Divides two floating-point operands held in long form and writes the quotient, converted back to
 * a long, into a register. Each source is decoded with ValueConvertor.longToDouble and divided as
 * a Java double. The quotient is then packed with ValueConvertor.doubleToLong before the store.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsDivF extends Instruction {
    public InsDivF()
    {
        this.name = "DIVF";
        // Each row lists the operand kinds accepted at that position, in the same order as the
        // pointers list. The destination row allows only a register.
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
        // Double division raises no exception. A zero divisor gives Infinity, or NaN for 0.0 /
        // 0.0, and that value is stored as is; 7.0 / 2.0 gives 3.5.
        double b = ValueConvertor.longToDouble(pointers.get(2).getValue());

        // operation
        long result = ValueConvertor.doubleToLong(a / b);

        // set value
        pointers.get(0).setValue(result);
    }
}
