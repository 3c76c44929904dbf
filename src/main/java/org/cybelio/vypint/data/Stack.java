package org.cybelio.vypint.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cybelio.vypint.exceptions.InterpreterInternalException;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.reporters.MemoryDumpReporter;
import org.cybelio.vypint.reporters.StatisticsReporter;
import org.cybelio.vypint.utils.ValuePrinter;

/**
 * Stack for temporary data of program.
 */
public class Stack {

  /**
   * Size of the stack.
   */
  private long sizeOfStack;

  /**
   * The stack itself, mapping positions to values.
   */
  private Map<Long, Long> stack;

  /**
   * Initializes the internal data structures.
   *
   * @param sizeOfStack Size of the stack.
   */
  public Stack(long sizeOfStack) throws InterpreterInternalException {
    stack = new HashMap<>();
    // The stack must hold at least one position; valid positions are 0 to sizeOfStack - 1.
    if (sizeOfStack < 1) {
      throw new InterpreterInternalException("Invalid size of the stack.");
    }
    this.sizeOfStack = sizeOfStack;
  }

  /**
   * Check the range of the position on the stack.
   *
   * @param position Position to check.
   * @throws InterpreterMemoryException Invalid position.
   */
  private void checkPositionRange(long position) throws InterpreterMemoryException {
    if ((position < 0) || (position >= this.sizeOfStack)) {
      throw new InterpreterMemoryException("Access out of bounds of the stack on position " + ValuePrinter.longInHex(position) + ".");
    }
  }

  /**
   * Retrieves value from the requested position of the stack.
   *
   * @param position stack position
   * @return value on requested position
   * @throws InterpreterMemoryException if position is invalid or value at this position is undefined
   */
  public long getValue(long position) throws InterpreterMemoryException {
    checkPositionRange(position);
    Long value = stack.get(position);
    // A position that was never written is undefined, and reading it throws instead of returning
    // 0.
    if (value == null) {
      throw new InterpreterMemoryException("Attempt to access an undefined value in the stack on position " + ValuePrinter.longInHex(position) + ".");
    }
    // A read is counted only when it succeeds; a write is counted once its position passes the
    // range check.
    statisticsHandler.reads++;
    return value;
  }

  /**
   * Sets the value on the requested position of the stack.
   *
   * @param position stack position
   * @param value    value to place into stack
   * @throws InterpreterMemoryException if position is invalid
   */
  public void setValue(long position, long value) throws InterpreterMemoryException {
    checkPositionRange(position);
    statisticsHandler.writes++;
    stack.put(position, value);
  }

  public MemoryDumpReporter getDumpReporter() {
    return new MemoryDumpReporter() {
      @Override
      public List<String> getDump() {
        List<String> result = new ArrayList<>();
        Set<Long> keys = stack.keySet();
        // Only written positions are listed, in HashMap iteration order rather than by position.
        for (Long key : keys) {
          Long value = stack.get(key);
          result.add(ValuePrinter.longInFixedHex(key) + " | " + ValuePrinter.longInFixedHex(value));
        }
        return result;
      }
    };
  }

  private class StatisticsHandler implements StatisticsReporter {
    public long reads = 0;
    public long writes = 0;

    @Override
    public List<StatsEntry> getStats() {
      List<StatsEntry> stats = new ArrayList<>();
      stats.add(new StatsEntry("Stack reads ", ValuePrinter.longInDecimal(reads)));
      stats.add(new StatsEntry("Stack writes", ValuePrinter.longInDecimal(writes)));
      Set<Long> keys = stack.keySet();
      // Nothing in this class removes entries, so this counts the distinct positions ever written.
      stats.add(new StatsEntry("Used stack positions", ValuePrinter.longInDecimal(keys.size())));
      // Collections.max throws on an empty set, so an unused stack reports "undefined" instead.
      stats.add(new StatsEntry("Maximal stack position", keys.size() > 0 ? ValuePrinter.longInHex(Collections.max(keys)) : "undefined"));
      return stats;
    }
  }

  private StatisticsHandler statisticsHandler = new StatisticsHandler();

  public StatisticsReporter getStatsReporter() {
    return statisticsHandler;
  }

}
