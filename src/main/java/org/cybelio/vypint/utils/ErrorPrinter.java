/*
 * Builds error messages that name a source line number and reproduce that line, optionally marking
 * a column.
 */
package org.cybelio.vypint.utils;

public class ErrorPrinter {

    public static String prepareMessageWithLinePosition(String beginningOfMessage, String line, long lineNumber, long linePosition) {
        StringBuilder builder = new StringBuilder(beginningOfMessage);
        builder.append(" on line " + lineNumber);
        builder.append(" at position " + linePosition + ":");

        builder.append(System.lineSeparator());
        // linePosition is 1-based and the marker goes before that character. Line "abc" at
        // position 2 becomes "a", marker, "bc". The position must lie between 1 and the line
        // length plus one, or substring throws.
        builder.append(line.substring(0, (int) linePosition - 1));
        builder.append("\u21F2");
        builder.append(line.substring((int) linePosition - 1));

        return builder.toString();
    }

    public static String prepareMessageWithLine(String beginningOfMessage, String line, long lineNumber) {
        StringBuilder builder = new StringBuilder(beginningOfMessage);
        builder.append(" on line " + lineNumber + ":");

        builder.append(System.lineSeparator());
        builder.append(line);

        return builder.toString();
    }

}
