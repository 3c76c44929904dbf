package org.cybelio.vypint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the built jar in a child JVM as users do: vypint FILE [options...] < input.
 */
final class Vypint {
    final int code;
    final String out;
    final String err;

    private Vypint(int code, String out, String err) {
        this.code = code;
        this.out = out;
        this.err = err;
    }

    /** Writes the source to a file in dir and runs it with the given standard input. */
    static Vypint run(Path dir, String source, String input, String... options) throws Exception {
        Path file = dir.resolve("program.vyp");
        Files.writeString(file, source, StandardCharsets.UTF_8);
        List<String> args = new ArrayList<>(List.of(file.toString()));
        args.addAll(List.of(options));
        return exec(dir, input, args);
    }

    /** Like run, and asserts that the program ended with code 0. */
    static Vypint ok(Path dir, String source, String input, String... options) throws Exception {
        Vypint result = run(dir, source, input, options);
        assertEquals(0, result.code, result::toString);
        return result;
    }

    /** Runs the jar with the arguments alone and no input. */
    static Vypint args(Path dir, String... args) throws Exception {
        return exec(dir, "", List.of(args));
    }

    private static Vypint exec(Path dir, String input, List<String> args) throws Exception {
        List<String> command = new ArrayList<>(List.of(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-jar", Paths.get("target", "vypint.jar").toAbsolutePath().toString()));
        command.addAll(args);
        Path out = dir.resolve("stdout");
        Path err = dir.resolve("stderr");
        Process process = new ProcessBuilder(command)
                .redirectOutput(out.toFile())
                .redirectError(err.toFile())
                .start();
        try (OutputStream stdin = process.getOutputStream()) {
            stdin.write(input.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // The program may end before reading its input.
        }
        if (!process.waitFor(30, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("vypint did not end: " + args);
        }
        return new Vypint(process.exitValue(),
                Files.readString(out, StandardCharsets.UTF_8),
                Files.readString(err, StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return "exit " + code + "\n--- stdout\n" + out + "\n--- stderr\n" + err;
    }
}
