/*
 * Logical AND: each source operand counts as true when it is nonzero, and the register destination
 * receives 1 or 0.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsAnd extends Instruction {

	public InsAnd() {

		this.name = "AND";
		this.parameters = new ParamType[][] {
				{ ParamType.REGISTER },
				{ ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE },
				{ ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE },
		};
	}

	@Override
	public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {

		boolean a = pointers.get(1).getValue() != 0L;
		boolean b = pointers.get(2).getValue() != 0L;
		// Only truthiness matters, so 2 AND 4 gives 1 even though their bitwise AND is 0; both
		// operands are already read, so the short-circuit skips no read.
		long result = (a && b) ? 1L : 0L;
		pointers.get(0).setValue(result);

	}
}
