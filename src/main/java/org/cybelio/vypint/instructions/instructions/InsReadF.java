/*
 * Reads one line from the interpreter's input, trims it, and parses it as a floating-point number
 * with ValueConvertor. The result is stored in the destination register in its converted long
 * form. End of input, an I/O error or a parse failure leaves the default 0.0.
 */
package org.cybelio.vypint.instructions.instructions;

import java.io.IOException;
import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsReadF extends Instruction {

    public InsReadF() {
        this.name = "READF";
        this.parameters =
                new ParamType[][]{
                        {ParamType.REGISTER},
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        String line;
        // This default is kept on end of input or on any caught failure, so the register always
        // receives a value.
        double value = 0.0;

        // Both IOException and an InterpreterException from parsing are caught and ignored. Input
        // the parser rejects therefore stores the converted 0.0 instead of stopping the program.
        try {
            line = mm.input.readLine();
            if (line != null) {
                line = line.trim();
                value = ValueConvertor.stringToDouble(line);
            }
        } catch (IOException | InterpreterException ignore){ }

        pointers.get(0).setValue(ValueConvertor.doubleToLong(value));
    }
}
