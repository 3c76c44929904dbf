/*
 * Prints the whole heap dump between a HEAP banner and a closing rule on the error stream, unless
 * the instruction was built in silent mode. The lines come from the heap's dump reporter. Each
 * line goes through printDMessage, so it carries the instruction name and the source line.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Label;

public class InsDumpHeap extends InsDump {
    public InsDumpHeap(boolean silentMode)
    {
        this.name = "DUMPHEAP";
        // An empty table means the instruction takes no operands, so the pointers list is not
        // used.
        this.parameters = new ParamType[][] {
        };
        this.silentMode = silentMode;
    }

    @Override
    public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {
        // Silent mode returns before setVariables, so the instruction-memory lookup is skipped as
        // well and nothing is written.
        if (silentMode) {
            return;
        }

        // set variables
        setVariables(mm);

        // print header
        printDMessage("---------------------------------------");
        printDMessage("HEAP");
        printDMessage("---------------------------------------");

        // get dump
        List<String> result = mm.heap.getHeapDumpReporter().getDump();

        // print result
        for (String line : result) {
            // push line
            printDMessage(line);
        }

        // print footer
        printDMessage("---------------------------------------");
    }
}
