/*
 * String less-than. Each source operand holds a heap chunk id, which ValueConvertor turns into a
 * Java String using the heap. The two strings are compared lexicographically, and the destination
 * register gets 1 when the first sorts before the second, else 0.
 */
package org.cybelio.vypint.instructions.instructions;

import java.util.List;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.data.Pointer;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ValueConvertor;

public class InsLtS extends Instruction {

    public InsLtS() {
        this.name = "LTS";
        this.parameters =
                new ParamType[][]{
                        {ParamType.REGISTER},
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},
                        {ParamType.REGISTER, ParamType.STACK, ParamType.IMMEDIATE},
                };
    }

    @Override
    public void execute(MemoryManager mm,
                        List<Pointer> pointers, List<Label> labels) throws InterpreterException {

        String a = ValueConvertor.chunkToString(pointers.get(1).getValue(), mm.heap);
        String b = ValueConvertor.chunkToString(pointers.get(2).getValue(), mm.heap);

        // String.compareTo orders by UTF-16 code unit and then by length. So "B" against "a" gives
        // 1, "ab" against "abc" gives 1, and equal strings give 0.
        long result = a.compareTo(b) < 0 ? 1 : 0;

        pointers.get(0).setValue(result);
    }
}
