/*
 * Collects run options from the command line with args4j, which fills the annotated fields
 * directly, then validates them and opens the single source file as a UTF-8 reader. prepareVYPcode
 * then builds the instruction set the parser receives through these settings. It has to run after
 * handleArgs, since the debugging instructions capture silentMode when they are constructed. Help
 * and version requests print to standard output and exit with 0 before any other check, and each
 * rejected argument surfaces as an InterpreterArgException.
 */
package org.cybelio.vypint;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cybelio.vypint.exceptions.InterpreterArgException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.instructions.InsAddF;
import org.cybelio.vypint.instructions.instructions.InsAddI;
import org.cybelio.vypint.instructions.instructions.InsAnd;
import org.cybelio.vypint.instructions.instructions.InsCall;
import org.cybelio.vypint.instructions.instructions.InsCopy;
import org.cybelio.vypint.instructions.instructions.InsCreate;
import org.cybelio.vypint.instructions.instructions.InsDPrintF;
import org.cybelio.vypint.instructions.instructions.InsDPrintI;
import org.cybelio.vypint.instructions.instructions.InsDPrintS;
import org.cybelio.vypint.instructions.instructions.InsDestroy;
import org.cybelio.vypint.instructions.instructions.InsDivF;
import org.cybelio.vypint.instructions.instructions.InsDivI;
import org.cybelio.vypint.instructions.instructions.InsDumpChunk;
import org.cybelio.vypint.instructions.instructions.InsDumpHeap;
import org.cybelio.vypint.instructions.instructions.InsDumpRegs;
import org.cybelio.vypint.instructions.instructions.InsDumpStack;
import org.cybelio.vypint.instructions.instructions.InsEqF;
import org.cybelio.vypint.instructions.instructions.InsEqI;
import org.cybelio.vypint.instructions.instructions.InsEqS;
import org.cybelio.vypint.instructions.instructions.InsFloatToInt;
import org.cybelio.vypint.instructions.instructions.InsFloatToString;
import org.cybelio.vypint.instructions.instructions.InsGetSize;
import org.cybelio.vypint.instructions.instructions.InsGetWord;
import org.cybelio.vypint.instructions.instructions.InsGtF;
import org.cybelio.vypint.instructions.instructions.InsGtI;
import org.cybelio.vypint.instructions.instructions.InsGtS;
import org.cybelio.vypint.instructions.instructions.InsIntToFloat;
import org.cybelio.vypint.instructions.instructions.InsIntToString;
import org.cybelio.vypint.instructions.instructions.InsJump;
import org.cybelio.vypint.instructions.instructions.InsJumpNZ;
import org.cybelio.vypint.instructions.instructions.InsJumpZ;
import org.cybelio.vypint.instructions.instructions.InsLabel;
import org.cybelio.vypint.instructions.instructions.InsLtF;
import org.cybelio.vypint.instructions.instructions.InsLtI;
import org.cybelio.vypint.instructions.instructions.InsLtS;
import org.cybelio.vypint.instructions.instructions.InsMulF;
import org.cybelio.vypint.instructions.instructions.InsMulI;
import org.cybelio.vypint.instructions.instructions.InsNot;
import org.cybelio.vypint.instructions.instructions.InsOr;
import org.cybelio.vypint.instructions.instructions.InsReadF;
import org.cybelio.vypint.instructions.instructions.InsReadI;
import org.cybelio.vypint.instructions.instructions.InsReadS;
import org.cybelio.vypint.instructions.instructions.InsResize;
import org.cybelio.vypint.instructions.instructions.InsReturn;
import org.cybelio.vypint.instructions.instructions.InsSet;
import org.cybelio.vypint.instructions.instructions.InsSetWord;
import org.cybelio.vypint.instructions.instructions.InsSubF;
import org.cybelio.vypint.instructions.instructions.InsSubI;
import org.cybelio.vypint.instructions.instructions.InsWriteF;
import org.cybelio.vypint.instructions.instructions.InsWriteI;
import org.cybelio.vypint.instructions.instructions.InsWriteS;
import org.cybelio.vypint.utils.BuildDate;
import org.kohsuke.args4j.Argument;
import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.Option;

public class Settings {
    /**
     * Version of the VYPcode language supported, copied into vypCodeVersion and shown by
     * printVersion.
     */
    private static final String VYPCODE = "1.0";

    /**
     * Default 8; handleArgs rejects values below 1, so -r 0 fails with the invalid-register
     * message.
     */
    @Option(name = "-r", aliases = {"--regs"})
    public int numberOfGPRegisters = 8;

    /**
     * Default 65535; handleArgs rejects values below 1, so -s 0 or a negative size is refused.
     */
    @Option(name = "-s", aliases = {"--stack"})
    public long sizeOfStack = 65535;

    /**
     * Forced off by handleArgs when silent mode is also set, so -v -S runs without tracing.
     */
    @Option(name = "-v", aliases = {"--verbose"})
    public boolean verboseMode = false;

    /**
     * Also passed to each debugging instruction in prepareVYPcode to suppress its output.
     */
    @Option(name = "-S", aliases = {"--silent"})
    public boolean silentMode = false;

    /**
     * Checked before any validation, so -h works with no source file given.
     */
    @Option(name = "-h", aliases = {"--help"}, help = true)
    private boolean help;

    /**
     * Like help, handled before validation; prints the version lines and exits with 0.
     */
    @Option(name = "-V", aliases = {"--version"}, help = true)
    private boolean version;

    // Undocumented
    @Option(name = "--stats")
    public boolean showStatistics = false;

    /**
     * Positional arguments; only exactly one, the source file path, is accepted.
     */
    @Argument
    private List<String> arguments = new ArrayList<>();

    /**
     * Handed to MemoryManager as its source, and Engine attempts to close it from there after the
     * run.
     */
    public BufferedReader inputFile;

    /**
     * Filled only by prepareVYPcode; null until it is called.
     */
    public Instruction[] availableInstructions;

    /**
     * Set by prepareVYPcode to the supported version string.
     */
    public String vypCodeVersion;

    /**
     * Must run before prepareVYPcode and before the MemoryManager is built, since it yields both
     * the source reader and the final silentMode.
     */
    public void handleArgs(String[] args) throws InterpreterArgException {
        CmdLineParser parser = new CmdLineParser(this);

        try {
            // Fills the annotated fields from args; an unknown option or a value of the wrong
            // type, such as -r abc, ends in a CmdLineException.
            parser.parseArgument(args);
        }
        catch (CmdLineException e) {
            // The library message is kept and a hint is appended, so for -r abc the user sees why
            // parsing failed plus the --help suggestion.
            String message = e.getMessage() + System.lineSeparator() + "Try '--help' for more information.";
            throw new InterpreterArgException(message);
        }

        if (help) {
            printHelp(System.out);
            // Exits at once with 0, so validation of the rest, including the file argument, never
            // runs.
            System.exit(0);
        }

        if (version) {
            printVersion(System.out);
            System.exit(0);
        }

        // Rejects zero and negative counts; args4j has already ensured the value is an int.
        if (numberOfGPRegisters < 1 || numberOfGPRegisters > Integer.MAX_VALUE)
            throw new InterpreterArgException("Invalid number of available general purpose registers.");

        // Rejects zero and negative sizes, e.g. -s -1.
        if (sizeOfStack < 1 || sizeOfStack > Long.MAX_VALUE)
            throw new InterpreterArgException("Invalid size of the stack.");

        // If silent mode is on, it has priority over verbose mode.
        if (silentMode)
            verboseMode = false;

        // Zero paths and several paths are both rejected, e.g. vypint a.vyp b.vyp fails here.
        if (arguments.size() != 1) {
            throw new InterpreterArgException("Invalid number of arguments." + System.lineSeparator() + "Try '--help' for more information.");
        }

        // Creates the reader for the source code file.
        try {
            // The size check above guarantees exactly one element here.
            final String fileName = arguments.get(0);
            FileInputStream fileStream = new FileInputStream(fileName);
            InputStreamReader inputReader = new InputStreamReader(fileStream, StandardCharsets.UTF_8);
            // The file is decoded as UTF-8 regardless of the platform default charset.
            inputFile = new BufferedReader(inputReader);
        }
        catch (FileNotFoundException e) {
            // The original cause is dropped, so this message alone is printed before exit.
            throw new InterpreterArgException("Cannot read from the source code file.");
        }
    }

    /**
     * Fixes the language version and the instruction set for the parser; silentMode must already
     * hold its final value.
     */
    public void prepareVYPcode() {
        vypCodeVersion = VYPCODE;

        // One instance per instruction kind; those built with silentMode keep the value it has at
        // this moment.
        availableInstructions = new Instruction[] {
            new InsLabel(),
            new InsSet(),
            new InsCreate(),
            new InsCopy(),
            new InsGetSize(),
            new InsResize(),
            new InsGetWord(),
            new InsSetWord(),
            new InsDestroy(),
            new InsCall(),
            new InsReturn(),
            new InsJump(),
            new InsJumpZ(),
            new InsJumpNZ(),
            new InsReadI(),
            new InsReadF(),
            new InsReadS(),
            new InsWriteI(),
            new InsWriteF(),
            new InsWriteS(),
            new InsAddI(),
            new InsSubI(),
            new InsMulI(),
            new InsDivI(),
            new InsAddF(),
            new InsSubF(),
            new InsMulF(),
            new InsDivF(),
            new InsLtI(),
            new InsGtI(),
            new InsEqI(),
            new InsLtF(),
            new InsGtF(),
            new InsEqF(),
            new InsLtS(),
            new InsGtS(),
            new InsEqS(),
            new InsAnd(),
            new InsOr(),
            new InsNot(),
            new InsIntToFloat(),
            new InsFloatToInt(),
            new InsIntToString(),
            new InsFloatToString(),
            // Debugging instructions; silent mode disables their output.
            new InsDPrintI(silentMode),
            new InsDPrintF(silentMode),
            new InsDPrintS(silentMode),
            new InsDumpRegs(silentMode),
            new InsDumpStack(silentMode),
            new InsDumpHeap(silentMode),
            new InsDumpChunk(silentMode),
        };
    }

    /**
     * Prints the supported VYPcode version and the build time reported by BuildDate.
     */
    private void printVersion(PrintStream out) {
        Date build = BuildDate.getBuildDate();

        out.println("VYPa Interpreter (for VYPcode " + VYPCODE + ")");
        out.println("Build: " + build);
    }

    /**
     * Usage text listing options and the process return codes, preceded by the version lines.
     */
    private void printHelp(PrintStream out) {
        printVersion(out);

        out.println("Usage: vypint FILE [options...] < input > output");
        out.println("FILE : VYPcode source code file");
        out.println("");
        out.println("Options:");
        out.println("-r/--regs=N   : sets the number of available general purpose registers (1<=N<=INT_MAX, default: 8)");
        out.println("-s/--stack=N  : sets the size of the stack (1<=N<=LONG_MAX, default: 65535)");
        out.println("-v/--verbose  : shows debugging information");
        out.println("-S/--silent   : disables debugging outputs (DPRINT*, DUMP*, -v)");
        out.println("-h/--help     : displays this help and exits");
        out.println("-V/--version  : displays the version number and exits");
        out.println("");
        // Documented exit statuses; 0 is what Engine uses after a completed run.
        out.println("Return codes:");
        out.println("0  : correct execution");
        out.println("20 : invalid command-line arguments (e.g., bad source filename)");
        out.println("21 : lexical or syntactic error of VYPcode source code");
        out.println("22 : semantic error of VYPcode source code (e.g., missing label)");
        out.println("25 : runtime error - invalid or non-existent label in the given chunk");
        out.println("27 : runtime error - division by zero");
        out.println("28 : runtime error - invalid memory access (e.g., non-existent chunk or bad offset on the stack)");
        out.println("30 : internal interpreter error - the error is not influenced by the source program (e.g., not enough memory)");
        out.println("");
        out.println("Authors:");
        out.println("Alex Example and Sam Sample");
    }
}
