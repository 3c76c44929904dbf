package org.cybelio.vypint.instructions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.data.pointers.PointerConstant;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterInternalException;
import org.cybelio.vypint.exceptions.InterpreterLabelException;
import org.cybelio.vypint.exceptions.InterpreterMemoryException;
import org.cybelio.vypint.exceptions.InterpreterSemanticException;
import org.cybelio.vypint.instructions.instructions.InsLabel;
import org.cybelio.vypint.reporters.StatisticsReporter;
import org.cybelio.vypint.utils.ValuePrinter;

public class InstructionMemory {

	/**
	 * Always equals instructions.size(). It is the position the next entry will take.
	 */
	private long instructionIndex = 0;
	private List<InstructionEntry> instructions = new ArrayList<>();
	/**
	 * A null value means the label has been used but not yet declared.
	 */
	private Map<String, Long> labelTable = new HashMap<String, Long>();

	private void checkInstructionLimit() throws InterpreterInternalException {
		// Keeps every stored position within int range, so the (int) cast in getInstructionEntry
		// does not wrap.
		if (instructionIndex > Integer.MAX_VALUE) {
			throw new InterpreterInternalException("Maximum number of instructions reached.");
		}
	}

	/**
	 * Double-purpose method moving labels contained in instruction entry to label table. If entry contains a label
	 * declaration (i.e., InsLabel), it places the label at current position, otherwise it registers every used label.
	 * 
	 * @param entry
	 *            An instruction entry.
	 */
	private void handleLabels(InstructionEntry entry) throws InterpreterSemanticException {

		// A label declaration must carry its label at index 0. Otherwise get(0) throws
		// IndexOutOfBoundsException.
		if (entry.instruction instanceof InsLabel) {
			Label label = entry.labels.get(0);
			addLabel(label);
		} else {
			for (Label label : entry.labels) {
				addLabelUse(label);
			}
		}
	}

	/**
	 * Add label declaration at current position.
	 * 
	 * @param label
	 *            Label to be added.
	 * @throws InterpreterSemanticException
	 *             if the label is redeclared.
	 */
	private void addLabel(Label label) throws InterpreterSemanticException {

		// Only a non-null position counts as a definition. A name first registered by a use can
		// still be declared later.
		if (labelTable.get(label.getName()) != null) {
			throw new InterpreterSemanticException("Attempt to redefine label " + label.getName() + ".");
		}
		// The label maps to the index its own InsLabel entry is about to take. A jump there lands
		// on that entry.
		labelTable.put(label.getName(), instructionIndex);
	}

	/**
	 * <p>
	 * Register label use to label table so labels can be checked after the whole program
	 * is parsed.
	 * </p>
	 * <p>
	 * If the label name is already in the table, nothing changes.
	 * </p>
	 * 
	 * @param label
	 *            Label to be added.
	 */
	private void addLabelUse(Label label) {

		// A label can be used before it is declared, so only a placeholder is stored. A position
		// that is already declared is never overwritten.
		labelTable.putIfAbsent(label.getName(), null);
	}

	/**
	 * Add instruction entry to current position. This method also takes care of adding
	 * the label to label table if the instruction is a label declaration or
	 * updating label table if the instruction entry uses a label.
	 * 
	 * @param entry
	 *            An instruction entry.
	 * @throws InterpreterSemanticException
	 *             if the entry declares a label that is already declared.
	 * @throws InterpreterInternalException
	 *             if the instruction limit was exceeded.
	 */
	public void addInstructionEntry(InstructionEntry entry) throws InterpreterException {

		// Runs before labels are handled, so an entry over the limit changes neither the label
		// table nor the list.
		checkInstructionLimit();
		handleLabels(entry);

		// The index is incremented after the add, so addLabel above recorded this entry's own
		// position.
		instructions.add(entry);
		instructionIndex++;

	}

	/**
	 * Add ending.
	 * 
	 * @throws InterpreterInternalException
	 *             if the instruction limit was exceeded.
	 */
	public void addEnding() throws InterpreterInternalException {

		checkInstructionLimit();

		// A null entry marks the end of the program. getInstructionEntry returns it like any other
		// entry, and the stats skip it.
		instructions.add(null);
		instructionIndex++;

	}

	/**
	 * Check the position of instruction entry.
	 * 
	 * @param position
	 *            Position of instruction entry.
	 * @throws InterpreterMemoryException
	 *             if the position is out of instruction memory range.
	 */
	private void checkPositionRange(long position) throws InterpreterMemoryException {

		if ((position < 0) || (position >= instructionIndex)) {
			throw new InterpreterMemoryException("Access out of bounds of the instruction memory on position " + ValuePrinter.longInHex(position) + ".");
		}
	}

	/**
	 * Get instruction entry on given position.
	 * 
	 * @param position
	 *            Position of instruction entry.
	 * @return The instruction entry at given position.
	 * @throws InterpreterMemoryException
	 *             if the position is out of instruction memory range.
	 */
	public InstructionEntry getInstructionEntry(long position) throws InterpreterMemoryException {

		checkPositionRange(position);
		return instructions.get((int) position);
	}

	/**
	 * Check label integrity, i.e., whether every used label has a corresponding
	 * label declaration.
	 * 
	 * @throws InterpreterSemanticException
	 *             if some label was used but not declared.
	 */
	public void checkLabelIntegrity() throws InterpreterSemanticException {

		// Meant to run after the whole program is added. If several labels are undefined, HashMap
		// order decides which one is reported.
		for (Map.Entry<String, Long> entry : labelTable.entrySet()) {

			String name = entry.getKey();
			Long position = entry.getValue();

			if (position == null) {
				throw new InterpreterSemanticException("The source code uses an undefined label " + name + ".");
			}
		}
	}

	/**
	 * Get a label position from label table.
	 * 
	 * @param label
	 *            Label searched for.
	 * @return The position of label declaration
	 * @throws InterpreterLabelException
	 *             if the label is uknown
	 */
	public long getLabelPosition(Label label) throws InterpreterLabelException {

		// Called at run time with names built from heap strings, which may never have been seen
		// while parsing. That is why the lookup is checked here as well.
		Long position = labelTable.get(label.getName());

		if (position == null) {
			throw new InterpreterLabelException("Attempt to use an undefined label " + label.getName() + ".");
		}
		return position;
	}

	/**
	 * Getter for stats reporter
	 * 
	 * @return stats reporter
	 */
	public StatisticsReporter getStatsReporter() {
		// Reads the list when getStats is called, not when the reporter is created, so later
		// entries are counted.
		return new StatisticsReporter() {
			@Override
			public List<StatsEntry> getStats() {

				List<StatsEntry> stats = new ArrayList<StatsEntry>();
				long program = 0;
				long labels = 0;
				long constants = 0;

				for (InstructionEntry entry : instructions) {

					if (entry == null) {
						continue;
					}
					// Label declarations are not counted as instructions, and their operands are
					// not counted as constants.
					if (entry.instruction instanceof InsLabel) {
						labels++;
						continue;
					}

					program++;
					// Constants are counted per operand. For example, [LABEL, ADDI r, 1, 2, end]
					// gives Instructions 1, Labels 1, Constants 2.
					for (Pointer pointer : entry.pointers) {
						if (pointer instanceof PointerConstant) {
							constants++;
						}
					}
				}

				stats.add(new StatsEntry("Instructions", ValuePrinter.longInDecimal(program)));
				stats.add(new StatsEntry("Labels", ValuePrinter.longInDecimal(labels)));
				stats.add(new StatsEntry("Constants", ValuePrinter.longInDecimal(constants)));

				return stats;
			}
		};
	}
}
