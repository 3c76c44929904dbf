/*
 * Checks the finer rules that the jobs rest on. Each test pairs runs that must succeed, checked by
 * their output, with runs that must fail, checked by exit code through fails.
 */
package org.cybelio.vypint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules that the jobs rest on: expressions, literals, definitions, labels, memory bounds and
 * exit codes.
 */
class RulesIT {
    @TempDir
    Path dir;

    /**
     * Returns the stdout of a run that must exit with 0.
     */
    private String out(String source, String input) throws Exception {
        return Vypint.ok(dir, source, input).out;
    }

    /**
     * Runs with empty input and asserts the exit code, showing the source and full result on
     * mismatch. Returns the result for further checks.
     */
    private Vypint fails(int code, String source) throws Exception {
        Vypint result = Vypint.run(dir, source, "");
        assertEquals(code, result.code, () -> source + result);
        return result;
    }

    @Test
    void constantExpressionsKeepPrecedenceParenthesesAndTypes() throws Exception {
        // B = 8 - 3 - 2 = 3 shows left association. C = 2 * (3 + 4) - -1 = 15 shows parentheses
        // and a negative literal, and F is 0.5 + 0.5 = 1.0.
        assertEquals("14 3 15 0x1.0p0 ab!", out("""
                CONSTANT A, 2 + 3 * 4
                CONSTANT B, 8 - 3 - 2
                CONSTANT C, 2 * (B + 4) - -1
                CONSTANT F, 0.5 + 0.25 * 2.0
                CONSTANT S, "a" + "b"
                CONSTANT T, S + "!"
                WRITEI A
                WRITES " "
                WRITEI B
                WRITES " "
                WRITEI C
                WRITES " "
                WRITEF F
                WRITES " "
                WRITES T
                """, ""));
        // Mixing int with float, multiplying strings or naming an undefined constant gives 22,
        // while unbalanced or unfinished syntax gives 21.
        fails(22, "CONSTANT X, 1 + 2.0\n");
        fails(22, "CONSTANT X, \"a\" * \"b\"\n");
        fails(22, "CONSTANT X, Y + 1\n");
        fails(21, "CONSTANT X, (1 + 2\n");
        fails(21, "CONSTANT X, 1 + 2)\n");
        fails(21, "CONSTANT X, 1 +\n");
    }

    @Test
    void literalsAreLexed() throws Exception {
        // 0x1F + -0x10 = 15, and 0xFFFFFFFFFFFFFFFF fits 64 bits and prints -1. 1e2 is 100,
        // printed 0x1.9p6. After the Java escapes, the source string holds \", \\, \t and a \x
        // escape whose six hex digits give a code point.
        assertEquals("15 -1 0x1.9p6 0x1.8p1 -0x1.0p-2 q\"\\\t\u263A", out("""
                CONSTANT H, 0x1F + -0x10
                WRITEI H
                WRITES " "
                WRITEI 0xFFFFFFFFFFFFFFFF
                WRITES " "
                WRITEF 1e2
                WRITES " "
                WRITEF 0x1.8p+1
                WRITES " "
                WRITEF -2.5e-1
                WRITES " "
                WRITES "q\\"\\\\\\t\\x00263A"
                """, ""));
        // An unknown escape, a float with no digit after the point, a hex float without exponent
        // and a decimal beyond 64 bits are each syntax errors.
        fails(21, "WRITES \"a\\qb\"\n");
        fails(21, "WRITEF 1.\n");
        fails(21, "WRITEF 0x1.8\n");
        fails(21, "WRITEI 99999999999999999999\n");
    }

    @Test
    void definitionsMustComeFirstAndNotClash() throws Exception {
        // A definition after an instruction gives 21 and an Info line. A bad alias target or a
        // duplicate name gives 22, and a label reusing a constant's name gives 21. An alias may
        // point at another alias.
        Vypint late = fails(21, "SET $0, 1\nALIAS a, $0\n");
        assertTrue(late.err.contains("Info: Aliases and named constants must be defined before instructions."), late.err);
        fails(21, "SET $0, 1\nCONSTANT X, 1\n");
        fails(22, "ALIAS a, $8\n");
        fails(22, "ALIAS a, $PC\n");
        fails(22, "ALIAS a, $0\nALIAS a, $1\n");
        fails(22, "CONSTANT X, 1\nCONSTANT X, 2\n");
        fails(21, "CONSTANT X, 1\nLABEL X\n");
        assertEquals("7", out("ALIAS a, $0\nALIAS b, $a\nSET $b, 7\nWRITEI $0\n", ""));
    }

    @Test
    void labelsAreCheckedBeforeTheRun() throws Exception {
        // The undefined label is reported before anything runs, so "run" never reaches stdout.
        Vypint undefined = fails(22, "WRITES \"run\"\nJUMP end\nJUMP nowhere\nLABEL end\n");
        assertEquals("", undefined.out);
        assertEquals("Error: The source code uses an undefined label nowhere.\n", undefined.err);
        fails(22, "LABEL a\nLABEL a\n");
    }

    @Test
    void callByStringNamingNoLabelEndsWith25() throws Exception {
        // A call through a string that names no label fails only when executed, with 25.
        Vypint result = fails(25, "SET [0], 5\nCALL [0], \"nope\"\n");
        assertTrue(result.err.endsWith("Error: Attempt to use an undefined label nope.\n"), result.err);
    }

    @Test
    void stackAndHeapAccessStayInBoundsAndDefined() throws Exception {
        // Each run ends with 28. The cases are stack index -1 or $SP - 1; reading an unset slot,
        // register or chunk word; a negative size; an index equal to the size; words left
        // undefined by shrink-then-grow or by COPY; a destroyed chunk; and a return to 100.
        fails(28, "SET [-1], 1\n");
        fails(28, "SET [$SP - 1], 1\n");
        fails(28, "WRITEI [3]\n");
        fails(28, "WRITEI $0\n");
        fails(28, "CREATE $0, -1\n");
        fails(28, "CREATE $0, 2\nSETWORD $0, 2, 1\n");
        fails(28, "CREATE $0, 2\nGETWORD $1, $0, 0\n");
        fails(28, "CREATE $0, 2\nSETWORD $0, 1, 1\nRESIZE $0, 1\nRESIZE $0, 2\nGETWORD $1, $0, 1\n");
        fails(28, "CREATE $0, 2\nSETWORD $0, 1, 1\nCOPY $1, $0\nGETWORD $2, $1, 0\n");
        fails(28, "CREATE $0, 1\nDESTROY $0\nWRITES $0\n");
        fails(28, "RETURN 100\n");
        // Destroying an unknown chunk is allowed, and its size reads as -1.
        assertEquals("-1", out("DESTROY 99\nGETSIZE $0, 99\nWRITEI $0\n", ""));
    }

    @Test
    void readsFallBackOnBadOrMissingInput() throws Exception {
        // abc reads as integer 0 and " 42 " as 42. Once input runs out, READF gives 0.0 and READS
        // an empty string.
        assertEquals("0|42|0x0.0p0|", out("""
                READI $0
                READI $1
                READF $2
                READS $3
                WRITEI $0
                WRITES "|"
                WRITEI $1
                WRITES "|"
                WRITEF $2
                WRITES "|"
                WRITES $3
                """, "abc\n 42 \n"));
    }

    @Test
    void argumentsAndFloatDivisionHaveTheirOwnCodes() throws Exception {
        assertEquals(20, Vypint.args(dir, "--bogus").code);
        assertEquals(20, Vypint.args(dir, "a.vyp", "b.vyp").code);
        assertEquals(20, Vypint.run(dir, "WRITEI 1\n", "", "-r", "0").code);
        // Float division by zero does not fail. Under IEEE 754, 1.0 / 0.0 is infinite, and 1.0
        // divided by that is 0, so adding 1.0 prints 0x1.0p0.
        assertEquals("0x1.0p0", out("DIVF $0, 1.0, 0.0\nDIVF $0, 1.0, $0\nADDF $0, $0, 1.0\nWRITEF $0\n", ""));
    }
}
