/*
 * Integer addition of two operands, each a register, stack slot or immediate, read through the
 * Pointer interface and stored into a register destination.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;

public class InsAddI extends Instruction {

	public InsAddI() {

		this.name = "ADDI";
		this.parameters = new ParamType[][] {
				{ ParamType.REGISTER },
				{ ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE },
				{ ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE },
		};
	}

	@Override
	public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {

		long a = pointers.get(1).getValue();
		long b = pointers.get(2).getValue();
		// Plain long addition wraps on overflow without an error, for example Long.MAX_VALUE + 1
		// stores Long.MIN_VALUE.
		pointers.get(0).setValue(a + b);
	}
}
