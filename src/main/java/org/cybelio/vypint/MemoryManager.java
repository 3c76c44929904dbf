/*
 * Bundles the state a running program shares: the source reader, UTF-8 standard input, output and
 * error streams, and the registers, stack, heap and instruction memory. One instance is built by
 * the engine and passed to the parser, the interpreter and the analyzer.
 */
package org.cybelio.vypint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.cybelio.vypint.data.Heap;
import org.cybelio.vypint.data.Registers;
import org.cybelio.vypint.data.Stack;
import org.cybelio.vypint.exceptions.InterpreterInternalException;
import org.cybelio.vypint.instructions.InstructionMemory;

public class MemoryManager {
    public BufferedReader source;
    public BufferedReader input;
    public PrintStream output;
    public PrintStream err;

    public Registers registers;
    public Stack stack;
    public Heap heap;
    public InstructionMemory instructionMemory;

    public MemoryManager(
            BufferedReader source,
            int numberOfGPRegisters, long sizeOfStack
    ) throws InterpreterInternalException {
        this.source = source;

        input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

        final String OUTPUT_ENCODING = "UTF-8";
        try {
            // Autoflush is on, so each println is flushed immediately instead of waiting in the
            // buffer.
            output = new PrintStream(System.out, true, OUTPUT_ENCODING);
            err = new PrintStream(System.err, true, OUTPUT_ENCODING);
        }
        catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to be reached.
            throw new InterpreterInternalException("Unsupported encoding " + OUTPUT_ENCODING + ".");
        }

        registers = new Registers(numberOfGPRegisters);
        stack = new Stack(sizeOfStack);
        heap = new Heap();
        instructionMemory = new InstructionMemory();
    }
}
