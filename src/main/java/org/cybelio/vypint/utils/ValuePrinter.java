/*
 * Formats 64-bit values as hex, decimal or hexadecimal floating-point text.
 */
package org.cybelio.vypint.utils;

public class ValuePrinter {
    /**
     * No padding: 255 gives 0xff, and negatives show two's complement, so -1 gives sixteen f
     * digits.
     */
    public static String longInHex(long value) {
        return "0x" + Long.toHexString(value);
    }

    /**
     * Always sixteen digits, so 255 gives 0x00000000000000ff.
     */
    public static String longInFixedHex(long value) {
        return String.format("0x%016x", value);
    }

    public static String longInDecimal(long value) {
        return String.format("%d", value);
    }

    public static String doubleInHexadecimal(double value) {
        return String.format("%a", value);
    }
}
