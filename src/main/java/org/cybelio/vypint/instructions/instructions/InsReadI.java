/*
 * Reads a line from input, trims surrounding whitespace, and parses it as a long with
 * ValueConvertor before writing it to the destination register. End of input, an I/O error or an
 * InterpreterException from parsing leaves the value at 0.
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

public class InsReadI extends Instruction {

    public InsReadI() {
        this.name = "READI";
        this.parameters =
                new ParamType[][]{
                        {ParamType.REGISTER},
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        String line;
        long value = 0;

        // Exceptions are swallowed here, so a failed read produces 0 instead of propagating out of
        // execute.
        try {
            line = mm.input.readLine();
            if (line != null) {
                // Trimming means input such as "  42 " reaches the parser as "42".
                line = line.trim();
                value = ValueConvertor.stringToLong(line);
            }
        } catch (IOException | InterpreterException ignore){ }

        pointers.get(0).setValue(value);
    }
}
