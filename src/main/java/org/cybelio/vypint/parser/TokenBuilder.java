package org.cybelio.vypint.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterInternalException;
import org.cybelio.vypint.exceptions.InterpreterSyntaxException;
import org.cybelio.vypint.utils.ValueConvertor;

/**
 * Class for creating tokens
 */
public class TokenBuilder {
  /**
   * Holds one token at a time. newToken must be called before any build method. Tokens returned
   * earlier by get stay separate from later ones.
   */
  private Token token;

  /**
   * Creates new token for use in builing methods.
   *
   * @return Pointer to this token builder for chaining calls to other build methods.
   */
  public TokenBuilder newToken() {
    token = new Token();
    return this;
  }

  /**
   * Get the built token
   * 
   * @return The final token
   */
  public Token get() {
    return token;
  }

  /**
   * Sets line position of the token.
   *
   * @param linePosition Line position to set.
   * @return Pointer to this token builder for chaining calls to other build methods.
   */
  public TokenBuilder setLinePosition(long linePosition) {
    token.linePosition = linePosition;
    return this;
  }

  /**
   * Builds a command token.
   *
   * @param command The command.
   * @return Pointer to this token builder for chaining calls to other build methods.
   */
  public TokenBuilder buildCommand(String command) {
    token.type = Token.TokenType.COMMAND;
    // Upper-casing makes commands case-insensitive.
    token.data = command.toUpperCase();
    return this;
  }

  /**
   * Builds a name token - label or named constant.
   *
   * @param name The name.
   * @return Pointer to this token builder for chaining calls to other build methods.
   */
  public TokenBuilder buildName(String name) {
    token.type = Token.TokenType.NAME;
    token.data = name;
    return this;
  }

  /**
   * Builds an integer token.
   *
   * @param value The integer value as string.
   * @return Pointer to this token builder for chaining calls to other build methods.
   * @throws InterpreterException Error during conversion of the string to long.
   */
  public TokenBuilder buildInteger(String value) throws InterpreterException {
    token.type = Token.TokenType.INTEGER;
    token.data = ValueConvertor.stringToLong(value);
    return this;
  }

  /**
   * Builds a float token.
   *
   * @param value The float value as string.
   * @return Pointer to this token builder for chaining calls to other build methods.
   * @throws InterpreterException Error during conversion of the string to double.
   */
  public TokenBuilder buildFloat(String value) throws InterpreterException {
    token.type = Token.TokenType.FLOAT;
    token.data = ValueConvertor.stringToDouble(value);
    return this;
  }

  /**
   * Builds a string token.
   *
   * @param value The raw string - with escape characters.
   * @return Pointer to this token builder for chaining calls to other build methods.
   * @throws InterpreterException Error during conversion of the raw string.
   */
  public TokenBuilder buildString(String value) throws InterpreterException {
    token.type = Token.TokenType.STRING;
    token.data = ValueConvertor.rawStringToString(value);
    return this;
  }

  /**
   * Builds an operator token.
   *
   * @param operator The operator - plus, minus or multiplication.
   * @return Pointer to this token builder for chaining calls to other build methods.
   */
  public TokenBuilder buildOperator(String operator) throws InterpreterException {
    // Only the first character is examined, so the caller must pass text matching
    // Patterns.OPERATORS.
    switch (operator.charAt(0)) {
      case '+':
        token.type = Token.TokenType.OPERATOR_PLUS;
        break;
      case '-':
        token.type = Token.TokenType.OPERATOR_MINUS;
        break;
      case '*':
        token.type = Token.TokenType.OPERATOR_MULT;
        break;
      default:
        throw new InterpreterInternalException("Unsupported operator " + operator + ".");
    }
    return this;
  }

  /**
   * Builds a left bracket token.
   *
   * @return Pointer to this token builder for chaining calls to other build methods.
   */
  public TokenBuilder buildBracketLeft() {
    token.type = Token.TokenType.BRACKET_LEFT;
    return this;
  }

  /**
   * Builds a right bracket token.
   *
   * @return Pointer to this token builder for chaining calls to other build methods.
   */
  public TokenBuilder buildBracketRight() {
    token.type = Token.TokenType.BRACKET_RIGHT;
    return this;
  }

  /**
   * Builds a register token.
   *
   * @param register The register name with $ prefix.
   * @return Pointer to this token builder for chaining calls to other build methods.
   */
  public TokenBuilder buildRegister(String register) {
    token.type = Token.TokenType.REGISTER;
    // Cut off the $ sign. The built-in names are upper-cased, so $sp is $SP.
    String name = register.substring(1);
    token.data = name.equalsIgnoreCase("SP") || name.equalsIgnoreCase("PC") ? name.toUpperCase() : name;
    return this;
  }

  /**
   * Builds a stack addressing token.
   *
   * @param addressing The stack addressing.
   * @return Pointer to this token builder for chaining calls to other build methods.
   * @throws InterpreterException The tokenization failed - the stack addressing is incorrect.
   */
  public TokenBuilder buildStackAddressing(String addressing) throws InterpreterException {
    token.type = Token.TokenType.STACK_ADDRESSING;
    // Fixed layout: slot 0 holds the register, slot 1 holds the offset.
    token.subtokens = new Token[2];

    // A separate builder is used so that building subtokens does not replace this.token.
    TokenBuilder subtokenBuilder = new TokenBuilder();
    // Makes stack addressing type and correct subtokens
    final Pattern pattern = Pattern.compile(Patterns.STACK_ADDRESSING_ALL);
    final Matcher matcher = pattern.matcher(addressing);
    if (matcher.matches()) {
      try {
        // If sarreg is absent, the value alternative matched. For example, [$sp - 3] gives
        // register "SP", data "-" and integer 3. [-5] gives no register and integer -5, with null
        // data.
        if (matcher.group("sarreg") == null) {
          // Stack_addressing_value
          if (matcher.group("savinteger") != null) {
            // savinteger includes its sign, so the stored value is already signed.
            token.subtokens[1] = subtokenBuilder.newToken().buildInteger(matcher.group("savinteger")).get();
          }
          if (matcher.group("savname") != null) {
            token.subtokens[1] = subtokenBuilder.newToken().buildName(matcher.group("savname")).get();
          }
        } else {
          // Stack_addressing_register
          token.subtokens[0] = subtokenBuilder.newToken().buildRegister(matcher.group("sarreg")).get();
          // The sign is null when there is no offset.
          token.data = matcher.group("sarsign");
          if (matcher.group("sarinteger") != null) {
            token.subtokens[1] = subtokenBuilder.newToken().buildInteger(matcher.group("sarinteger")).get();
          }
          if (matcher.group("sarname") != null) {
            token.subtokens[1] = subtokenBuilder.newToken().buildName(matcher.group("sarname")).get();
          }
        }
      } catch (InterpreterException e) {
        // A conversion failure, such as an integer the converter rejects, is reported against the
        // whole addressing text.
        throw new InterpreterSyntaxException("Stack addressing " + addressing + " has an invalid format.", e);
      }

    } else {
      throw new InterpreterSyntaxException("Stack addressing " + addressing + " has an invalid format.");
    }

    return this;
  }

}
