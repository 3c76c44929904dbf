package org.cybelio.vypint.data;

import java.util.ArrayList;
import java.util.List;

import org.cybelio.vypint.exceptions.InterpreterInternalException;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.reporters.MemoryDumpReporter;
import org.cybelio.vypint.reporters.StatisticsReporter;
import org.cybelio.vypint.utils.ValuePrinter;

/**
 * This represents the register file of the processor. We use dedicated registers for fields
 * PC and SP, but others are general purpose.
 */
public class Registers {

  private long pc = 0;
  private long sp = 0;
  private int numberOfGPRegisters;
  private Long[] gpregs;
  private StatisticsHandler statisticsHandler;

  /**
   * Initializes register file with requested number of general purpose registers.
   *
   * @param numberOfGPRegisters Number of registers.
   */
  public Registers(int numberOfGPRegisters) throws InterpreterInternalException {
    // At least one general purpose register is required; valid register numbers are 0 to
    // numberOfGPRegisters - 1.
    if (numberOfGPRegisters < 1) {
      throw new InterpreterInternalException("Invalid number of available general purpose registers.");
    }
    this.numberOfGPRegisters = numberOfGPRegisters;
    // Boxed values let an unwritten register stay null, which means undefined, and reading it
    // throws. PC and SP are primitives that start at 0, so they are always defined.
    gpregs = new Long[numberOfGPRegisters];
    statisticsHandler = new StatisticsHandler(numberOfGPRegisters);
  }

  /**
   * Gets value of the program counter register.
   *
   * @return value of the program counter
   */
  public long getPCValue() {
    statisticsHandler.pcReads++;
    return pc;
  }

  /**
   * Sets value of the program counter.
   *
   * @param value the value to set
   */
  public void setPCValue(long value) {
    statisticsHandler.pcWrites++;
    pc = value;
  }

  /**
   * Increments the program counter register by one.
   */
  public void incrementPC() {
    // This counts as a single PC write. There is no overflow check, so the value wraps after
    // Long.MAX_VALUE.
    statisticsHandler.pcWrites++;
    pc++;
  }

  /**
   * Gets value of the stack pointer register.
   *
   * @return value of the stack pointer
   */
  public long getSPValue() {
    statisticsHandler.spReads++;
    return sp;
  }

  /**
   * Sets value of the stack pointer.
   *
   * @param value the value to set
   */
  public void setSPValue(long value) {
    statisticsHandler.spWrites++;
    sp = value;
  }

  /**
   * Checks if the register with requested registerNumber actually exists.
   *
   * @param registerNumber The register number.
   * @throws InterpreterMemoryException Invalid register number.
   */
  private void checkGPRegisterNumber(int registerNumber) throws InterpreterMemoryException {
    if ((registerNumber < 0) || (registerNumber >= numberOfGPRegisters)) {
      throw new InterpreterMemoryException("Attempt to access a non-existing general purpose register " + registerNumber + ".");
    }
  }

  /**
   * Gets value of the register of the requested number.
   *
   * @param registerNumber The register number.
   * @return Value of the register.
   * @throws InterpreterMemoryException Invalid register number.
   */
  public long getGPRegValue(int registerNumber) throws InterpreterMemoryException {
    checkGPRegisterNumber(registerNumber);
    Long value = gpregs[registerNumber];
    if (value == null) {
      throw new InterpreterMemoryException("Attempt to access an undefined value in the general purpose register " + registerNumber + ".");
    }
    // A read is counted only after both the number check and the defined check pass.
    statisticsHandler.gpReads[registerNumber]++;
    return value;
  }

  /**
   * Sets value of the register of the requested number.
   *
   * @param registerNumber The register number.
   * @param value The value to set.
   * @throws InterpreterMemoryException Invalid register number.
   */
  public void setGPRegValue(int registerNumber, long value) throws InterpreterMemoryException {
    checkGPRegisterNumber(registerNumber);
    // A write is counted once the register number is valid, before the value is stored.
    statisticsHandler.gpWrites[registerNumber]++;
    gpregs[registerNumber] = value;
  }

  public MemoryDumpReporter getDumpReporter() {
    return new MemoryDumpReporter() {
      @Override
      public List<String> getDump() {
        List<String> result = new ArrayList<>();
        // The dump reads the fields directly, so dumping never changes the read statistics.
        result.add("$PC                | " + ValuePrinter.longInFixedHex(pc));
        result.add("$SP                | " + ValuePrinter.longInFixedHex(sp));
        for (int i = 0; i < numberOfGPRegisters; i ++) {
          StringBuilder line = new StringBuilder();
          line.append("$");
          line.append(ValuePrinter.longInDecimal(i));
          // Padding to 19 characters lines up "| " with the $PC and $SP rows, which are "$PC" plus
          // 16 spaces. For example, "$3" gets 17 spaces.
          while (line.length() < 19) {
            line.append(" ");
          }
          line.append("| ");
          if (gpregs[i] == null) {
            line.append("undefined");
          } else {
            line.append(ValuePrinter.longInFixedHex(gpregs[i]));
          }
          result.add(line.toString());
        }
        return result;
      }
    };
  }

  private class StatisticsHandler implements StatisticsReporter {
    public long pcReads = 0;
    public long pcWrites = 0;
    public long spReads = 0;
    public long spWrites = 0;
    public long[] gpReads;
    public long[] gpWrites;

    /**
     * There is one read counter and one write counter per register, indexed by register number.
     */
    public StatisticsHandler(int numberOfGPRegisters) {
      gpReads = new long[numberOfGPRegisters];
      gpWrites = new long[numberOfGPRegisters];
    }

    @Override
    public List<StatsEntry> getStats() {
      List<StatsEntry> stats = new ArrayList<>();
      stats.add(new StatsEntry("Register $PC reads ", ValuePrinter.longInDecimal(pcReads)));
      stats.add(new StatsEntry("Register $PC writes", ValuePrinter.longInDecimal(pcWrites)));
      stats.add(new StatsEntry("Register $SP reads ", ValuePrinter.longInDecimal(spReads)));
      stats.add(new StatsEntry("Register $SP writes", ValuePrinter.longInDecimal(spWrites)));
      for (int i = 0; i < numberOfGPRegisters; i++) {
        stats.add(new StatsEntry("Register $" + i + " reads ", ValuePrinter.longInDecimal(gpReads[i])));
        stats.add(new StatsEntry("Register $" + i + " writes", ValuePrinter.longInDecimal(gpWrites[i])));
      }
      return stats;
    }
  }

  public StatisticsReporter getStatsReporter() {
    return statisticsHandler;
  }
}
