/*
 * Runs a parsed program as a fetch-and-execute loop over the instruction memory, steered by the
 * program counter in the registers of the shared MemoryManager. Each fetched entry is run against
 * that memory with its resolved pointers and labels. A count of completed instructions is exposed
 * through getStatsReporter. Failures are rewrapped with the source line that was running, and
 * verbose mode traces each non-label instruction to the error stream.
 */
package org.cybelio.vypint;

import java.util.ArrayList;
import java.util.List;

import org.cybelio.vypint.exceptions.InterpreterAdditionalInfoException;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.InstructionEntry;
import org.cybelio.vypint.instructions.instructions.InsLabel;
import org.cybelio.vypint.reporters.StatisticsReporter;
import org.cybelio.vypint.utils.ValuePrinter;

public class Interpreter {
    private boolean verboseMode;
    private MemoryManager mm;

    public Interpreter(boolean verboseMode, MemoryManager mm) {
        this.verboseMode = verboseMode;
        this.mm = mm;
    }

    public void execute() throws InterpreterException {
        InstructionEntry entry = null;

        try {
            while (true) {
                long pcValue = mm.registers.getPCValue();
                entry = mm.instructionMemory.getInstructionEntry(pcValue);
                // The PC advances before the instruction runs, so an instruction that sets the PC
                // itself overrides this step instead of having its jump undone.
                mm.registers.incrementPC();

                if (entry == null) {
                    // This is where correct termination occurs (return code = 0).
                    break;
                }

                if (verboseMode)
                    printDebuggingInformation(entry);

                entry.instruction.execute(mm, entry.pointers, entry.labels);

                // Counted only after execute returns normally, so a failing instruction is not
                // included; labels are counted too.
                statisticsHandler.executed++;
            }
        }
        catch (InterpreterException e) {
            // entry is still null only if the failure came before any instruction was fetched, so
            // no source line can be cited.
            if (entry == null) {
                throw new InterpreterAdditionalInfoException("An error has ocurred during the interpretation.", e);
            }
            else {
                String errorMessage = "An error has ocurred during the interpretation of line " + entry.lineNumber + ":" + System.lineSeparator() + entry.lineContent;
                throw new InterpreterAdditionalInfoException(errorMessage, e);
            }
        }
    }

    private void printDebuggingInformation(InstructionEntry entry) {
        // Labels (the InsLabel instruction) have no actual impact on the program and
        // they are redundant in debugging instruction execution.
        if (entry.instruction instanceof InsLabel) {
            return;
        }

        String info = "[DEBUG] Executing " + entry.instruction.name + " at line " + entry.lineNumber + ".";
        mm.err.println(info);

        if (!entry.pointers.isEmpty()) {
            StringBuilder pointers = new StringBuilder();
            pointers.append("[DEBUG] ");
            // For two pointers where the second cannot be read, the line becomes the prefix, then
            // &0: with the hex value, then &1:undef.
            for (int i = 0; i < entry.pointers.size(); i++) {
                pointers.append(" &" + i + ":");
                try {
                    long value = entry.pointers.get(i).getValue();
                    pointers.append(ValuePrinter.longInHex(value));
                }
                catch (InterpreterException e) {
                    pointers.append("undef");
                }
            }
            mm.err.println(pointers);
        }
    }

    private class StatisticsHandler implements StatisticsReporter {
        public long executed = 0;

        @Override
        public List<StatsEntry> getStats() {
            List<StatsEntry> stats = new ArrayList<>();
            stats.add(
                new StatsEntry("Executed instructions", ValuePrinter.longInDecimal(executed))
            );
            return stats;
        }
    }

    /**
     * A field initializer, so it exists before the constructor body runs and before execute first
     * increments it.
     */
    private StatisticsHandler statisticsHandler = new StatisticsHandler();

    public StatisticsReporter getStatsReporter() {
        return statisticsHandler;
    }
}
