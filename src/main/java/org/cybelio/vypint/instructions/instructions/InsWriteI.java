/*
 * Prints the operand's long value as decimal text, formatted by ValuePrinter.longInDecimal, to the
 * interpreter's output. The operand may be a stack slot, a register or an immediate.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValuePrinter;

public class InsWriteI extends Instruction {

    public InsWriteI() {
        this.name = "WRITEI";
        this.parameters =
                new ParamType[][]{
                        {ParamType.STACK, ParamType.REGISTER, ParamType.IMMEDIATE}
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {

        long value = pointers.get(0).getValue();
        // No separator is appended here, so the output of two writes in a row is adjacent unless
        // the program writes something between them.
        mm.output.print(ValuePrinter.longInDecimal(value));
    }
}
