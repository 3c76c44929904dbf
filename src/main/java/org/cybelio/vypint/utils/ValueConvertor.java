/*
 * Converts between the interpreter's 64-bit cells and Java numbers, characters and strings. It
 * parses numeric and quoted string literals, reporting bad ones as InterpreterSyntaxException, and
 * moves strings into and out of heap chunks, one character per cell.
 */
package org.cybelio.vypint.utils;

import org.cybelio.vypint.data.Heap;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterSyntaxException;

public class ValueConvertor {
    public static long doubleToLong(double value) {
        // Raw bits keep NaN payloads intact, so longToDouble restores exactly the same value.
        return Double.doubleToRawLongBits(value);
    }

    public static double longToDouble(long value) {
        return Double.longBitsToDouble(value);
    }

    /**
     * Each UTF-16 unit becomes one long, so a character outside the basic plane takes two entries.
     */
    public static long[] stringCharsToLongArray(String value) {
        return value.chars()
                .asLongStream()
                .toArray();
    }

    public static String longToString(long value) {
        // A value that is not a valid code point makes toChars throw IllegalArgumentException. A
        // supplementary code point yields two chars.
        char[] data = Character.toChars((int)value);
        return String.valueOf(data);
    }

    /**
     * The sign is removed first and the rest is parsed unsigned, so "-0x10" gives -16. Values
     * above Long.MAX_VALUE wrap: "0xFFFFFFFFFFFFFFFF" gives -1. An empty remainder fails the parse
     * and is reported as a syntax error.
     */
    public static long stringToLong(String value) throws InterpreterSyntaxException {
        String original = value;

        try {
            long multiplier = 1;

            if (value.startsWith("+")) {
                value = value.substring(1);
            } else if (value.startsWith("-")) {
                multiplier = -1;
                value = value.substring(1);
            }

            if (value.startsWith("0x") || value.startsWith("0X")) {
                value = value.substring(2);
                return multiplier * Long.parseUnsignedLong(value, 16);
            }
            return multiplier * Long.parseUnsignedLong(value, 10);
        } catch (NumberFormatException e) {
            throw new InterpreterSyntaxException("String " + original + " cannot be converted to a 64-bit integer.");
        }
    }

    public static double stringToDouble(String value) throws InterpreterSyntaxException {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new InterpreterSyntaxException("String " + value + " cannot be converted to a 64-bit float.");
        }
    }

    public static String rawStringToString(String value) throws InterpreterSyntaxException {

        // The first and last characters are the enclosing quotes and are dropped without being
        // checked.
        String inner = value.substring(1, value.length() - 1);
        char[] chars = inner.toCharArray();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != '\\') {
                result.append(chars[i]);
                continue;
            }

            // Each escape consumes the backslash and its letter. The i++ in each case skips the
            // letter, and the loop increment moves past it.
            switch (chars[i + 1]) {
                case '\\':
                    result.append("\\");
                    i++;
                    break;
                case '"':
                    result.append("\"");
                    i++;
                    break;
                case 't':
                    result.append("\t");
                    i++;
                    break;
                case 'n':
                    result.append("\n");
                    i++;
                    break;
                case 'x':
                case 'X':
                    // A hex escape takes exactly six digits. For example, \x000041 parses as 0x41
                    // and appends 'A'. Then i += 7 skips the x and the six digits.
                    StringBuilder hex = new StringBuilder("0x");
                    // add 6 chars
                    hex.append(chars[i + 2]);
                    hex.append(chars[i + 3]);
                    hex.append(chars[i + 4]);
                    hex.append(chars[i + 5]);
                    hex.append(chars[i + 6]);
                    hex.append(chars[i + 7]);
                    try {
                        long ch = stringToLong(hex.toString());
                        result.append(longToString(ch));
                        i += 7;
                    } catch (InterpreterSyntaxException | IllegalArgumentException e) {
                        // IllegalArgumentException: the digits name no code point, as in \x110000.
                        throw new InterpreterSyntaxException("String " + value + " has an invalid format.", e);
                    }
                    break;
                default:
                    throw new InterpreterSyntaxException("String " + value + " has an invalid format.");
            }

        }

        return result.toString();
    }

    /**
     * This is the inverse of stringToNewChunk. Each cell is cast to char, which keeps only its low
     * 16 bits.
     */
    public static String chunkToString(long chunkId, Heap heap) throws InterpreterException {
        StringBuilder result = new StringBuilder();

        long size = heap.getChunkSize(chunkId);

        for (int i = 0; i < size; i++) {
            result.append((char)heap.getChunkValue(chunkId, i));
        }

        return result.toString();
    }

    /**
     * The chunk is sized to the number of UTF-16 units and filled in order. The caller receives
     * the new chunk's id.
     */
    public static long stringToNewChunk(String value, Heap heap) throws InterpreterException {
        long[] charLongs = ValueConvertor.stringCharsToLongArray(value);
        long chunkId = heap.createChunk(charLongs.length);
        for (int i = 0; i < charLongs.length; i++) {
            heap.setChunkValue(chunkId, i, charLongs[i]);
        }
        return chunkId;
    }
}
