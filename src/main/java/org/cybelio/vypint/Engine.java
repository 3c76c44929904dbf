/*
 * Drives a whole run: it parses options, builds the shared MemoryManager, parses the VYPcode
 * source into it, executes it and, with --stats, prints an analyzer report. Any
 * InterpreterException ends the process with the return code it carries. A completed run exits
 * with 0.
 */
package org.cybelio.vypint;

import java.io.IOException;

import org.cybelio.vypint.exceptions.InterpreterAdditionalInfoException;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.parser.Parser;
import org.cybelio.vypint.stats.Analyzer;

public class Engine {
    private Settings settings;
    private MemoryManager mm;
    private Parser parser;
    private Interpreter interpreter;
    private Analyzer analyzer;

    public void run(String[] args) {
        try {
            settings = new Settings();
            settings.handleArgs(args);
            // Must follow handleArgs, because the debugging instructions built here take the final
            // silentMode value.
            settings.prepareVYPcode();

            mm = new MemoryManager(
                    settings.inputFile,
                    settings.numberOfGPRegisters,
                    settings.sizeOfStack
            );

            parser = new Parser(settings, mm);
            parser.parse();

            interpreter = new Interpreter(settings.verboseMode, mm);
            interpreter.execute();

            if (settings.showStatistics) {
                analyzer = new Analyzer(mm, interpreter);
                analyzer.printReport();
            }

            System.exit(0);
        }
        catch (InterpreterException e) {
            handleException(e);
        }
        finally {
            // Either may still be null when a failure happened before the memory manager or the
            // source reader existed.
            if (mm != null && mm.source != null) {
                try {
                    mm.source.close();
                }
                catch (IOException ignored) { }
            }
        }
    }

    private void handleException(InterpreterException e) {
        // Removes the redundant additional info exception message.
        if (e instanceof InterpreterAdditionalInfoException) {
            System.err.println(e.getMessage());
            // The wrapper only adds context; its cause holds the real message and the return code
            // used below.
            e = (InterpreterException)e.getCause();
        }

        System.err.println("Error: " + e.getMessage());

        Throwable cause = e.getCause();
        while (cause != null) {
            System.err.println("Caused by: " + cause.getMessage());
            cause = cause.getCause();
        }

        System.exit(e.getReturnCode());
    }
}
