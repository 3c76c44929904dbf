/*
 * Performs an unconditional jump. The label operand is resolved to a position in instruction
 * memory, and the program counter is overwritten with it, so execution continues there instead of
 * at the following instruction.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsJump extends Instruction {
    public InsJump()
    {
        this.name = "JUMP";
        // The only operand is a label, so the target comes from labels.get(0) and the pointers
        // list is unused.
        this.parameters = new ParamType[][] {
                {ParamType.LABEL},  // label
        };
    }

    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // get label
        Label label = labels.get(0);

        // get label position
        long position = mm.instructionMemory.getLabelPosition(label);

        // set PC
        mm.registers.setPCValue(position);
    }
}
