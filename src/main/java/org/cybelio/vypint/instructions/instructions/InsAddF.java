/*
 * Floating-point addition: the two source operands, held as long values, are converted to double
 * by ValueConvertor, added, and the sum is converted back to a long and stored in the register
 * destination.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsAddF extends Instruction {

	public InsAddF() {

		this.name = "ADDF";
		this.parameters = new ParamType[][] {
				{ ParamType.REGISTER },
				{ ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE },
				{ ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE },
		};
	}

	@Override
	public void execute(MemoryManager mm, List<Pointer> pointers, List<Label> labels) throws InterpreterException {

		// Pointer 0 is the destination; it is written only after both sources are read, so it may
		// safely also be one of the sources.
		double a = ValueConvertor.longToDouble(pointers.get(1).getValue());
		double b = ValueConvertor.longToDouble(pointers.get(2).getValue());
		long result = ValueConvertor.doubleToLong(a + b);
		pointers.get(0).setValue(result);
	}
}
