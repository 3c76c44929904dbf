package org.cybelio.vypint.instructions;

import java.util.ArrayList;
import java.util.List;

import org.cybelio.vypint.data.Pointer;

/**
 * One parsed source line, bound to its operands. Line data feeds debug messages.
 */
public class InstructionEntry {

	/**
	 * class representing instruction entry
	 * contains instruction instance with specific pointers and labels
	 */

	public Instruction instruction;

	/**
	 * Both lists start empty and are never null, so loops over them need no null check.
	 */
	public List<Pointer> pointers = new ArrayList<>();
	public List<Label> labels = new ArrayList<>();

	/**
	 * Used by InsDPrint to tag messages.
	 */
	public long lineNumber;
	public String lineContent;

	public InstructionEntry(Instruction command) {
		this.instruction = command;
	}

}
