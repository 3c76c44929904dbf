/*
 * Marker instruction with a single label operand, and executing it changes nothing. Jump
 * instructions resolve a label to a position through instructionMemory.getLabelPosition, so this
 * instruction gives them a place in the program to land on.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsLabel extends Instruction {

    public InsLabel() {
        this.name = "LABEL";
        this.parameters = new ParamType[][]{
                {ParamType.LABEL}
        };
    }

    /**
     * Labels have no operational behavior. They do not change machine state.
     */
    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers,
                        List<Label> labels) throws InterpreterException {
    }
}
