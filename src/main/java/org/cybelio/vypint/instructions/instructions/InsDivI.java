/*
 * Performs signed integer division of two long operands and stores the quotient in a register.
 * Java's truncating division is used directly. The one case Java rejects, a zero divisor, becomes
 * the interpreter's own division error.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterDivisionException;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsDivI extends Instruction {
    public InsDivI()
    {
        this.name = "DIVI";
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
        long b = pointers.get(2).getValue();

        // operation
        try {
            // The quotient truncates toward zero, so -7 / 2 stores -3. Long.MIN_VALUE / -1
            // overflows back to Long.MIN_VALUE without an exception.
            pointers.get(0).setValue(a / b);
        } catch (ArithmeticException e) {
            // Only a zero divisor reaches this branch. ArithmeticException is unchecked and
            // outside the declared throws clause, so it is rethrown as
            // InterpreterDivisionException, which keeps the failure within the
            // InterpreterException type that execute declares.
            throw new InterpreterDivisionException();
        }
    }
}
