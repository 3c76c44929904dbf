/*
 * Produces the text form of an integer operand as a new heap string and writes the chunk id into a
 * register. The long is formatted by ValuePrinter.longInDecimal. The resulting text goes into a
 * freshly allocated chunk through ValueConvertor.stringToNewChunk.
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

public class InsIntToString extends Instruction {
    public InsIntToString()
    {
        this.name = "INT2STRING";
        this.parameters = new ParamType[][] {
                {ParamType.REGISTER},                                       // memory value pointer
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}, // value 1 pointer
        };
    }

    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // get values
        long value = pointers.get(1).getValue();

        // operation
        String string = ValuePrinter.longInDecimal(value);
        // A new chunk is created on every execution, even for the same number, so repeated
        // conversions keep adding chunks until they are destroyed.
        long result = ValueConvertor.stringToNewChunk(string, mm.heap);

        // set value
        pointers.get(0).setValue(result);
    }
}
