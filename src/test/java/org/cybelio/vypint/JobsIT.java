/*
 * Runs whole VYPcode programs through the Vypint helper, which starts the packaged jar on a source
 * file in a temporary directory and feeds it standard input. It then captures the exit code,
 * stdout and stderr. Each test drives one group of features end to end and checks the exact
 * printed text, or the exit code and stderr messages.
 */
package org.cybelio.vypint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job of the interpreter, each through the built jar.
 */
class JobsIT {
    /**
     * JUnit gives each test its own temporary directory, where Vypint writes program.vyp, stdout
     * and stderr.
     */
    @TempDir
    Path dir;

    @Test
    void computesAndTalksToTheUser() throws Exception {
        // With input 41 the integer chain runs 41 + 16 = 57, minus the 7 in stack slot 0 gives 50,
        // times -2 gives -100, and dividing by 3 gives -33, so DIVI truncates toward zero. The
        // float chain runs (0.5 + 1.5) * 2.0 - 1.0 = 3.0, halved to 1.5 and written as 0x1.8p0.
        Vypint r = Vypint.ok(dir, """
                READI $0
                READF $1
                READS $2
                SET [0], 7
                ADDI $3, $0, 0x10
                SUBI $3, $3, [0]
                MULI $3, $3, -2
                DIVI $3, $3, 3
                WRITEI $3
                WRITES " "
                ADDF $4, $1, 1.5
                MULF $4, $4, 2.0e0
                SUBF $4, $4, 0x1.0p+0
                DIVF $4, $4, 2.0
                WRITEF $4
                WRITES " "
                WRITES $2
                LTI $5, 1, 2
                WRITEI $5
                GTI $5, 1, 2
                WRITEI $5
                EQI $5, 3, 3
                WRITEI $5
                LTF $5, 1.0, 2.0
                WRITEI $5
                GTF $5, 1.0, 2.0
                WRITEI $5
                EQF $5, 0.5, 0.5
                WRITEI $5
                AND $5, 1, 0
                WRITEI $5
                OR $5, 1, 0
                WRITEI $5
                NOT $5, 0
                WRITEI $5
                INT2FLOAT $5, 3
                WRITEF $5
                FLOAT2INT $5, -2.9
                WRITEI $5
                WRITES " a;b#c" ; a comment
                """, "41\n0.5\nhi there\n");
        // The nine digits are the six comparisons, then AND, OR and NOT. INT2FLOAT 3 prints
        // 0x1.8p1 and FLOAT2INT -2.9 gives -2. The semicolon and hash inside the last string stay
        // as text, while the trailing semicolon starts a comment.
        assertEquals("-33 0x1.8p0 hi there101101011" + "0x1.8p1-2 a;b#c", r.out);
    }

    @Test
    void definesAliasesAndConstants() throws Exception {
        // N is (2 + 3) * 4 - 1 = 19 and SLOT is 10, so $acc starts at 19. It gains the 5 at stack
        // slot 10 directly, then again through [$0 - 2] with $0 = 12, ending at 29. HALF prints as
        // 0x1.0p-1.
        Vypint r = Vypint.ok(dir, """
                ALIAS acc, $3
                CONSTANT N, (2 + 3) * 4 - 1
                CONSTANT HALF, 1.0 * 0.5
                CONSTANT S, "ab" + "c"
                CONSTANT SLOT, N - 9
                SET $acc, N
                SET [SLOT], 5
                SET $0, 12
                ADDI $acc, $acc, [SLOT]
                ADDI $acc, $acc, [$0 - 2]
                WRITEI $acc
                WRITEF HALF
                WRITES S
                """, "");
        assertEquals("290x1.0p-1abc", r.out);
    }

    @Test
    void handlesHeapChunksAndStrings() throws Exception {
        // $1 is a copy of the three-word chunk cut to two words, so its size is 2 and its word 1
        // is 105. WRITES prints the words of $0 as hi!, and after DESTROY the size of $0 reads as
        // -1.
        Vypint r = Vypint.ok(dir, """
                CREATE $0, 3
                SETWORD $0, 0, 104
                SETWORD $0, 1, 105
                SETWORD $0, 2, 33
                COPY $1, $0
                RESIZE $1, 2
                GETSIZE $2, $1
                WRITEI $2
                GETWORD $2, $1, 1
                WRITEI $2
                WRITES $0
                DESTROY $0
                GETSIZE $2, $0
                WRITEI $2
                READS $3
                EQS $2, $3, "abc"
                WRITEI $2
                LTS $2, "abc", "abd"
                WRITEI $2
                GTS $2, "abc", "b"
                WRITEI $2
                INT2STRING $4, -42
                WRITES $4
                FLOAT2STRING $4, 0.5
                WRITES $4
                """, "abc\n");
        // The string comparisons give 1, 1 and 0, because abc sorts before b.
        assertEquals("2105hi!-1110-420x1.0p-1", r.out);
    }

    @Test
    void jumpsCallsAndReturnsOverTheStack() throws Exception {
        // The loop prints 3, 2 and 1 and leaves at zero; JUMPNZ with 0 falls through, so the bar
        // is printed. twice is called first by label, then through a register holding the string
        // constant. Each CALL stores its return point in the named stack slot, and RETURN reads it
        // back from that slot.
        Vypint r = Vypint.ok(dir, """
                CONSTANT TARGET, "twice"
                SET $SP, 10
                SET $0, 3
                LABEL loop
                JUMPZ done, $0
                WRITEI $0
                SUBI $0, $0, 1
                JUMP loop
                LABEL done
                JUMPNZ skip, 0
                WRITES "|"
                LABEL skip
                SET $1, 0
                CALL [$SP], twice
                SET $1, TARGET
                CALL [$SP + 1], $1
                JUMP end
                LABEL twice
                SET $3, [$SP]
                JUMPNZ back, $1
                WRITES "a"
                RETURN [$SP]
                LABEL back
                WRITES "b"
                RETURN [$SP + 1]
                LABEL end
                WRITEI $3
                WRITEI $sp
                """, "");
        // The 13 is what the first CALL stored at [$SP], copied into $3. The final 10 shows that
        // $sp is the same register as $SP and still holds 10 after both calls.
        assertEquals("321|ab1310", r.out);
    }

    @Test
    void debuggingInstructionsPrintTaggedLinesUnlessSilent() throws Exception {
        // The DPRINT and DUMP instructions write to stderr, tagged with the instruction name and
        // source line, so stdout gets only the WRITEI.
        String source = """
                SET $0, 42
                SET [1], 7
                CREATE $1, 1
                SETWORD $1, 0, 65
                DPRINTI $0
                DPRINTF 1.5
                DPRINTS $1
                DPRINTI $2
                DUMPREGS
                DUMPSTACK
                DUMPHEAP
                DUMPCHUNK $1
                WRITEI $0
                """;
        Vypint r = Vypint.ok(dir, source, "");
        assertEquals("42", r.out);
        // An unset register prints as undefined, a float in hex, and a chunk through DPRINTS as
        // its text.
        assertTrue(r.err.contains("[DPRINTI:5] 42\n[DPRINTF:6] 0x1.8p0\n[DPRINTS:7] A\n[DPRINTI:8] undefined\n"), r.err);
        assertTrue(r.err.contains("[DUMPREGS:9] $0                 | 0x000000000000002a\n"), r.err);
        assertTrue(r.err.contains("[DUMPREGS:9] $2                 | undefined\n"), r.err);
        assertTrue(r.err.contains("[DUMPSTACK:10] 0x0000000000000001 | 0x0000000000000007\n"), r.err);
        assertTrue(r.err.contains("[DUMPHEAP:11] Chunk 0x1 (size=0x1)\n"), r.err);
        assertTrue(r.err.contains("[DUMPCHUNK:12] CHUNK 0x1 (size=0x1)\n"), r.err);

        // With -S, stderr stays empty even though -v asks for tracing.
        Vypint silent = Vypint.ok(dir, source, "", "-S", "-v");
        assertEquals("42", silent.out);
        assertEquals("", silent.err);
    }

    @Test
    void verboseTracesEachInstruction() throws Exception {
        Vypint r = Vypint.ok(dir, "SET $0, 1\nLABEL a\nADDI $0, $0, 2\n", "", "-v");
        assertEquals("Warning: The source code file does not declare VYPcode version (expected version: 1.0).\n"
                + "[DEBUG] Executing SET at line 1.\n"
                + "[DEBUG]  &0:undef &1:0x1\n"
                + "[DEBUG] Executing ADDI at line 3.\n"
                + "[DEBUG]  &0:0x1 &1:0x1 &2:0x2\n", r.err);
    }

    @Test
    void statisticsReportTheRun() throws Exception {
        // SET [4] is the one stack write, so the highest stack position is 0x4. The executed count
        // must be the last thing on stderr.
        Vypint r = Vypint.ok(dir, "SET $0, 1\nLABEL a\nSET [4], $0\nCREATE $1, 2\n", "", "--stats");
        assertTrue(r.err.contains("[STATS] Instructions: 3\n[STATS] Labels: 1\n[STATS] Constants: 2\n"), r.err);
        assertTrue(r.err.contains("[STATS] Register $0 reads : 1\n[STATS] Register $0 writes: 1\n"), r.err);
        assertTrue(r.err.contains("[STATS] Stack writes: 1\n[STATS] Used stack positions: 1\n[STATS] Maximal stack position: 0x4\n"), r.err);
        assertTrue(r.err.contains("[STATS] Created chunks  : 1\n"), r.err);
        assertTrue(r.err.endsWith("[STATS] Executed instructions: 4\n"), r.err);
    }

    @Test
    void helpAndVersionNeedNoFile() throws Exception {
        // --help and -V both exit with 0 without any source file.
        Vypint help = Vypint.args(dir, "--help");
        assertEquals(0, help.code);
        assertTrue(help.out.contains("Usage: vypint FILE [options...] < input > output"), help.out);
        assertTrue(help.out.contains("28 : runtime error"), help.out);

        Vypint version = Vypint.args(dir, "-V");
        assertEquals(0, version.code);
        assertTrue(version.out.startsWith("VYPa Interpreter (for VYPcode 1.0)\nBuild: "), version.out);
        // The build stamp must have the shape of weekday, month, day, time, zone and year.
        assertTrue(version.out.matches("(?s).*Build: \\w{3} \\w{3} \\d{2} \\d{2}:\\d{2}:\\d{2} \\S+ \\d{4}\n"), version.out);
    }

    @Test
    void machineSizeFollowsTheOptions() throws Exception {
        // Writing $9 ends with 22 under the default register count but succeeds with --regs=10.
        // Stack slot 4 ends with 28 on a four-slot stack and works with five.
        String registers = "SET $9, 9\nWRITEI $9\n";
        assertEquals(22, Vypint.run(dir, registers, "").code);
        assertEquals("9", Vypint.ok(dir, registers, "", "--regs=10").out);

        String stack = "SET [4], 4\nWRITEI [4]\n";
        assertEquals(28, Vypint.run(dir, stack, "", "-s", "4").code);
        assertEquals("4", Vypint.ok(dir, stack, "", "--stack", "5").out);
    }

    @Test
    void errorsEndWithTheirCodeAndNameTheLine() throws Exception {
        // A missing source file gives 20, a syntax error gives 21 and integer division by zero
        // gives 27.
        assertEquals(20, Vypint.args(dir, dir.resolve("missing.vyp").toString()).code);

        Vypint syntax = Vypint.run(dir, "SET $0, 1\nSET $0 1 2\n", "");
        assertEquals(21, syntax.code);
        // The message quotes the line up to the unexpected 2 at position 9, then a mark and the
        // rest of the line.
        assertEquals("Error: Unexpected symbol on line 2 at position 9:\nSET $0 1\u21F2 2\n", syntax.err);

        Vypint runtime = Vypint.run(dir, "SET $0, 0\nDIVI $1, 5, $0\n", "");
        assertEquals(27, runtime.code);
        assertEquals("An error has ocurred during the interpretation of line 2:\nDIVI $1, 5, $0\n"
                + "Error: Division by zero.\n", runtime.err);
    }

    @Test
    void versionHeaderIsChecked() throws Exception {
        // The version header sits in a comment started by # or ;. The matching 1.0 gives no
        // warning even under -v, while 2.0 gives a warning but still runs and exits with 0.
        Vypint current = Vypint.ok(dir, "# VYPcode: 1.0\nWRITEI 1\n", "", "-v");
        assertFalse(current.err.contains("Warning"), current.err);

        Vypint other = Vypint.ok(dir, "; VYPcode: 2.0\nWRITEI 1\n", "");
        assertEquals("1", other.out);
        assertEquals("Warning: The interpreter expects VYPcode version 1.0 but the source code file declares VYPcode version 2.0\n", other.err);
    }
}
