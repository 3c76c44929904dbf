/*
 * Prints a debug dump of one heap chunk, chosen by its id operand, to the error stream through the
 * InsDump helpers. The heap's chunk dump reporter supplies the lines. When the id cannot be read
 * or the heap rejects it, a three-line banner describing the problem is printed instead, so a bad
 * id does not stop the program.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.ArrayList;
import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValuePrinter;

public class InsDumpChunk extends InsDump {
    public InsDumpChunk(boolean silentMode)
    {
        this.name = "DUMPCHUNK";
        this.parameters = new ParamType[][] {
                {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE}, // id value pointer
        };
        this.silentMode = silentMode;
    }

    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // In silent mode nothing happens, not even reading the operand, so an undefined id cannot
        // raise an error either.
        if (silentMode) {
            return;
        }

        // set variables
        setVariables(mm);

        // get dump
        List<String> result = new ArrayList<>();
        // The outer try guards reading the operand and the inner one guards the heap lookup, so
        // each of the two failures gets its own banner.
        try {
            // get values
            long chunkId = pointers.get(0).getValue();

            // operation
            try {
                // On success the reporter's list replaces the empty one, so only the heap's own
                // lines are printed.
                result = mm.heap.getChunkDumpReporter(chunkId).getDump();
            } catch (InterpreterMemoryException e) {
                result.add("---------------------------------------");
                // The lookup failed, so there is no chunk data to show. Only the requested id is
                // printed, formatted by ValuePrinter.longInHex.
                result.add("CHUNK " + ValuePrinter.longInHex(chunkId) + " (invalid id)");
                result.add("---------------------------------------");
            }
        } catch (InterpreterMemoryException e) {
            result.add("---------------------------------------");
            // Reached when getValue itself throws, so no id value is known to print.
            result.add("CHUNK ? (undefined id)");
            result.add("---------------------------------------");
        }

        // print result
        for (String line : result) {
            // push line
            printDMessage(line);
        }
    }
}
