/*
 * Prints a string. The operand is a heap chunk id, which ValueConvertor.chunkToString reads from
 * the heap into a Java String, and that string is written to the interpreter's output.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsWriteS extends Instruction {

    public InsWriteS() {
        this.name = "WRITES";
        this.parameters =
                new ParamType[][]{
                        {ParamType.STACK, ParamType.REGISTER, ParamType.IMMEDIATE}
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {

        String value = ValueConvertor.chunkToString(pointers.get(0).getValue(), mm.heap);
        // The text is passed as the argument to "%s" instead of as the format, so characters such
        // as % in the string are not read as format specifiers. No newline is added.
        mm.output.printf("%s", value);
    }
}
