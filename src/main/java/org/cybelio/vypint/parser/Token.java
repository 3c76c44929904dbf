package org.cybelio.vypint.parser;

/**
 * Uniform lexical unit used during parsing.
 * 
 * @see Parser
 * @see Lexer
 * @see Evaluator
 */
public class Token {

  /**
   * Type of the token.
   * @see TokenType
   */
  public TokenType type;
  
  /**
   * Evaluated data of the token.
   * The type depends on the type of the Token.
   * 
   *  COMMAND: String
   *  NAME: String
   *  INTEGER: Long
   *  FLOAT: Double
   *  STRING: String
   *  REGISTER: String
   */
  public Object data;

  /**
   * FOR COMPLEX TOKENS ONLY:
   * Subtokens of the token.
   */
  public Token[] subtokens;

  /**
   * Position of the token in the line it was parsed from.
   */
  public long linePosition;

  /**
   * Type of the token.
   */
  public static enum TokenType {
    COMMAND, NAME, INTEGER, FLOAT, STRING,
    OPERATOR_PLUS, OPERATOR_MINUS, OPERATOR_MULT,
    BRACKET_LEFT, BRACKET_RIGHT,
    REGISTER,
    /**
     * For STACK_ADDRESSING, subtokens[0] is the register or null and subtokens[1] is the offset or
     * null. data is the sign "+" or "-", or null. Operator and bracket tokens carry no data.
     */
    STACK_ADDRESSING
  }
}
