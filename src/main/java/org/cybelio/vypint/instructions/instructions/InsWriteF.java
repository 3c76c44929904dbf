/*
 * Prints a floating-point value. The operand's long form is converted to a double with
 * ValueConvertor and formatted as hexadecimal text by ValuePrinter. The text is then printed to
 * the interpreter's output.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;
import org.cybelio.vypint.utils.ValuePrinter;

public class InsWriteF extends Instruction {

    public InsWriteF() {
        this.name = "WRITEF";
        this.parameters =
                new ParamType[][]{
                        {ParamType.STACK, ParamType.REGISTER, ParamType.IMMEDIATE}
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {

        double value = ValueConvertor.longToDouble(pointers.get(0).getValue());
        // No newline or separator is added here, so consecutive writes run together unless the
        // program emits one itself.
        mm.output.print(ValuePrinter.doubleInHexadecimal(value));
    }
}
