/*
 * Reads a line from input and stores it as a string. The text is placed on the heap through
 * ValueConvertor.stringToNewChunk, and the returned chunk id is written to the destination
 * register. End of input and I/O errors both yield the empty string.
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

public class InsReadS extends Instruction {

    public InsReadS() {
        this.name = "READS";
        this.parameters =
                new ParamType[][]{
                        {ParamType.REGISTER},
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        String line;

        try{
            line = mm.input.readLine();
            if (line == null) { //eof
                line = "";
            }
        } catch (IOException ignore) {
            line = "";
        }

        // Unlike the numeric reads, no trimming happens, so leading and trailing spaces are kept.
        // stringToNewChunk is still called when the line is "".
        long chunkId = ValueConvertor.stringToNewChunk(line, mm.heap);
        pointers.get(0).setValue(chunkId);
    }
}
