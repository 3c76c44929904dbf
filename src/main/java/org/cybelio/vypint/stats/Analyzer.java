/*
 * Gathers statistics from the memory manager's parts and the interpreter and prints them to the
 * memory manager's error stream. Call printReport after execution: it pulls a fresh list from each
 * reporter, joins them in a fixed order and writes one tagged line per entry.
 */
package org.cybelio.vypint.stats;

import java.util.ArrayList;
import java.util.List;

import org.cybelio.vypint.Interpreter;
import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.reporters.StatisticsReporter;

public class Analyzer {

    MemoryManager mm;
    Interpreter interpreter;

    public Analyzer(MemoryManager mm, Interpreter interpreter) {
        this.mm = mm;
        this.interpreter = interpreter;
    }

    /**
     * Each entry becomes a line such as "[STATS] name: value".
     */
    private void printEntries(List<StatisticsReporter.StatsEntry> stats) {
        for (StatisticsReporter.StatsEntry entry : stats) {
            String line = String.format("[STATS] %s: %s", entry.name, entry.value);
            mm.err.println(line);
        }
    }

    /**
     * Order of output is instruction memory, registers, stack, heap, then interpreter, matching
     * the addAll calls.
     */
    public void printReport() {
        List<StatisticsReporter.StatsEntry> stats = new ArrayList<>();
        stats.addAll(mm.instructionMemory.getStatsReporter().getStats());
        stats.addAll(mm.registers.getStatsReporter().getStats());
        stats.addAll(mm.stack.getStatsReporter().getStats());
        stats.addAll(mm.heap.getStatsReporter().getStats());
        stats.addAll(interpreter.getStatsReporter().getStats());

        printEntries(stats);
    }
}
