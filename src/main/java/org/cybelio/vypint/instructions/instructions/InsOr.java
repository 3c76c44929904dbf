/*
 * Logical OR of two operands. Each source counts as true when nonzero, and the destination
 * register receives 1 if at least one is true, otherwise 0.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsOr extends Instruction {

    public InsOr() {
        this.name = "OR";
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

        // Both values are read before they are combined, so the short-circuiting || below never
        // skips an operand fetch.
        boolean a = pointers.get(1).getValue() != 0;
        boolean b = pointers.get(2).getValue() != 0;

        // The result is 0 or 1, not a bitwise OR. For example, 3 OR 0 stores 1, not 3, and 0 OR 0
        // stores 0.
        long result = a || b ? 1 : 0;

        pointers.get(0).setValue(result);
    }
}
