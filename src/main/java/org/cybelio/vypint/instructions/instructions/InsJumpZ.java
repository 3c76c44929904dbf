/*
 * Conditional branch that mirrors JUMPNZ. When the tested operand equals zero, the program counter
 * is set to the label's position from instruction memory; any other value leaves the counter
 * untouched.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsJumpZ extends Instruction {

    public InsJumpZ() {
        this.name = "JUMPZ";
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
        // Only an exact 0 branches, while 1 or -1 fall through. The tested value is
        // pointers.get(0) because the label comes from the separate labels list.
        boolean condition = pointers.get(0).getValue() == 0;

        if (condition) {
            long position = mm.instructionMemory.getLabelPosition(label);
            mm.registers.setPCValue(position);
        }
    }
}
