package org.cybelio.vypint.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;

public abstract class Instruction {

	/**
	 * Name of instruction, NOT an identifier; rather a human-friendly description
	 * that can be used in debugging messages and user output.
	 */
	public String name;

	/**
	 * allowed parameter types, one array of accepted types per operand
	 */
	public ParamType[][] parameters;
	

	/**
	 * executes the command
	 * 
	 * @throws InterpreterException as a result of invalid parameters or leftover checked exceptions.
	 */
	public abstract void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException;



	/**
	 * LABEL operands reach execute through the labels list. The other types arrive as Pointers.
	 */
	public enum ParamType {
		REGISTER,
		IMMEDIATE,
		STACK,
		LABEL
	}


}
