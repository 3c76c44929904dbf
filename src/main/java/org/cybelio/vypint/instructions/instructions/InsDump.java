/*
 * Shared base for the debug dump instructions. setVariables captures the memory manager and the
 * source line of the running instruction, and printDMessage then writes tagged lines to the error
 * stream. Each execute must therefore call setVariables first.
 */
package org.cybelio.vypint.instructions.instructions;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.instructions.Instruction;

public abstract class InsDump extends Instruction {
    boolean silentMode;
    long lineNumber;
    MemoryManager mm;

    /**
     * Reads the instruction entry at PC - 1, relying on the program counter having already moved
     * past the running instruction. A failed lookup propagates as InterpreterMemoryException.
     */
    protected void setVariables(MemoryManager mm) throws InterpreterMemoryException {
        // set line number
        lineNumber = mm.instructionMemory.getInstructionEntry(mm.registers.getPCValue() - 1).lineNumber;

        // set memory manager
        this.mm = mm;
    }

    /**
     * Produces lines such as "[DUMPHEAP:12] HEAP" on mm.err. mm is null until setVariables has
     * run.
     */
    protected void printDMessage(String message) {
        // create line
        String line = String.format("[%s:%d] %s", name, lineNumber, message);

        // write line
        mm.err.println(line);
    }
}
