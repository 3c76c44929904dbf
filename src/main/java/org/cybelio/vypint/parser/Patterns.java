package org.cybelio.vypint.parser;

/**
 * Collection of regular expression patterns.
 */
public abstract class Patterns {
  
  /**
   * Whitespace pattern: 0 or more
   */
  public static final String WHITESPACESTAR = "\\s*";

  /**
   * Whitespace pattern: 1 or more
   */
  public static final String WHITESPACEPLUS  = "\\s+";

  /**
   * Comment start pattern.
   * It is either '#' or ';'.
   */
  public static final String COMMENT_START = "[#;]";

  /**
   * Line comment pattern.
   */
  public static final String LINE_COMMENT = COMMENT_START + ".*";

  /**
   * Command pattern.
   * Starts with a letter and can only contain letters and numbers.
   */
  public static final String COMMAND = "[a-zA-Z][a-zA-Z0-9]*";

  /**
   * Label & constant name pattern.
   * Can contain letters, numbers and special symbols: . : @ _ .
   */
  public static final String NAME = "[a-zA-Z.:@_][a-zA-Z.:@_0-9]*";

  /**
   * Integer pattern.
   * Integer is either decimal or hexadecimal.
   */
  public static final String INTEGER =
      // Hexadecimal
      "0[xX][0-9a-fA-F]+" +
      "|" +
      // Decimal
      "[0-9]+";

  /**
   * Signed integer pattern.
   * Integer is either decimal or hexadecimal.
   */
  public static final String INTEGER_SIGN =
      "[+-]?(" + INTEGER + ")";

  /**
   * Decimal float pattern.
   */
  public static final String FLOAT_DECIMAL = "[0-9]+\\.[0-9]+";

  /**
   * Scientific float pattern.
   */
  public static final String FLOAT_SCIENTIFIC =
      "[0-9]+(\\.[0-9]+)?[eE][+-]?[0-9]+";

  /**
   * Hexadecimal float pattern.
   */
  public static final String FLOAT_HEXADECIMAL =
      "0[xX][0-9a-fA-F]+(\\.[0-9a-fA-F]+)?[pP][+-]?[0-9]+";

  /**
   * Float pattern.
   */
  public static final String FLOAT =
      "(" + FLOAT_HEXADECIMAL
      + "|" + FLOAT_SCIENTIFIC
      + "|" + FLOAT_DECIMAL + ")";

  /**
   * Signed float pattern.
   */
  public static final String FLOAT_SIGN =
      "[+-]?(" + FLOAT + ")";

  /**
   * String pattern.
   * Strings use C-style escape characters.
   */
  public static final String STRING = "\"([^\\\\\"\\x00-\\x1f]|\\\\n|\\\\t|\\\\\\\\|\\\\\"|\\\\[xX][0-9a-fA-F]{6})*\"";

  /**
   * Register pattern.
   */
  public static final String REGISTER = "\\$[a-zA-Z.:@_0-9]+";

  /**
   * Stack Addressing pattern with a value inside brackets.
   * eg. [15] [-5] [label]
   */
  public static final String STACK_ADDRESSING_VALUE =
      "\\[" + WHITESPACESTAR +
        "((?<savinteger>" + INTEGER_SIGN + ")|" +
        "(?<savname>" + NAME + "))" +
      WHITESPACESTAR + "\\]";
  
  /**
   * Stack Addressing pattern with a register inside brackets.
   * eg. [$1] [$sp-3] [$sp + label]
   */
  public static final String STACK_ADDRESSING_REGISTER =
      "\\[" + WHITESPACESTAR +
        "(?<sarreg>" + REGISTER + ")" +
        "(" + WHITESPACESTAR +
        "(?<sarsign>[+-])" + WHITESPACESTAR +
          "((?<sarinteger>" + INTEGER + ")|" +
          "(?<sarname>" + NAME + ")))?" +
      WHITESPACESTAR + "\\]";

  /**
   * Combination of all Stack Addressing patterns.
   */
  public static final String STACK_ADDRESSING_ALL =
      "(" + STACK_ADDRESSING_VALUE +
      "|" + STACK_ADDRESSING_REGISTER + ")";

  /**
   * Operators pattern.
   */
  public static final String OPERATORS = "[+\\-*]";

  /**
   * Left bracket pattern.
   */
  public static final String BRACKET_LEFT = "\\(";
  
  /**
   * Right bracket pattern.
   */
  public static final String BRACKET_RIGHT = "\\)";

  /**
   * Comma pattern.
   */
  public static final String COMMA = ",";

  /**
   * Separator pattern: 1 or more whitespace or a comma followed by 0 or more whitespace.
   * eg.   $1, $2, label
   */
  public static final String SEPARATOR = "(" + WHITESPACEPLUS + "|" + COMMA + WHITESPACESTAR + ")";

  /**
   * Version declaration comment pattern.
   * Code version stored in a named capturing group 'version'.
   */
  public static final String VERSION = WHITESPACESTAR + COMMENT_START + WHITESPACESTAR +
      // Match 'VYPcode:'
      "VYPcode:" + WHITESPACESTAR +
      // Match version as 1 or more non-whitespace characters
      "(?<version>[\\S]+)" + WHITESPACESTAR;
}
