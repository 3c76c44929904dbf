/*
 * Transfers control to an address held in its single operand by writing that value directly into
 * the program counter. Unlike the jumps, it performs no label lookup.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsReturn extends Instruction {

    public InsReturn() {
        this.name = "RETURN";
        this.parameters =
                new ParamType[][]{
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}
                };
    }

    /**
     * Mov the address in PC register
     */
    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {

        // The operand value is used as-is, e.g. a stack slot holding 17 makes 17 the new PC value.
        // The program must therefore have stored a valid position there beforehand.
        long position = pointers.get(0).getValue();
        mm.registers.setPCValue(position);
    }
}
