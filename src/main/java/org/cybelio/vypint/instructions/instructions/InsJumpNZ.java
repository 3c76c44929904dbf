/*
 * Conditional branch. When the tested operand is nonzero, the program counter is set to the
 * label's position in instruction memory. Any other value leaves the counter as it was. The label
 * is taken from the label list and the tested value from the pointer list.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsJumpNZ extends Instruction {

    public InsJumpNZ() {
        this.name = "JUMPNZ";
        this.parameters =
                new ParamType[][]{
                        {ParamType.LABEL},
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {

        Label label = labels.get(0);
        // Labels and pointers are indexed separately, so the value operand declared second is
        // pointers.get(0). Any nonzero value, e.g. -3, takes the branch.
        boolean condition = pointers.get(0).getValue() != 0;

        if (condition) {
            long position = mm.instructionMemory.getLabelPosition(label);
            mm.registers.setPCValue(position);
        }
    }
}
