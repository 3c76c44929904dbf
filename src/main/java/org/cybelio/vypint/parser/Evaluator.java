/*
 * Evaluates one infix expression from the rest of the current source line using the shunting-yard
 * method. It takes operand and operator tokens from the Lexer in turn and replaces constant names
 * through the NameResolver. Values wait on one stack, while pending operators and open brackets
 * wait on another. An operator is applied to the top two values when an incoming operator does not
 * outrank it, at a closing bracket, and at end of line. Only +, - and * on two operands of the
 * same type are supported, and the last remaining value is returned.
 */
package org.cybelio.vypint.parser;

import java.util.Stack;

import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterInternalException;
import org.cybelio.vypint.exceptions.InterpreterSemanticException;
import org.cybelio.vypint.exceptions.InterpreterSyntaxException;

/**
 * Expression is evaluated in its own class.
 * <p>
 * Shunting yard algorithm is used for evaluation the expression.
 */
public class Evaluator
{
  private Lexer lexer;
  private NameResolver nameResolver;
  private Token previousToken;
  private Token currentToken;
  private Stack< Token > values;
  private Stack< Token.TokenType > ops;

  public Evaluator(Lexer lexer, NameResolver nameResolver)
  {
    this.lexer = lexer;
    this.nameResolver = nameResolver;
  }

  /**
   * Both stacks are rebuilt on each call, so every expression starts from an empty state. The loop
   * ends only when the lexer reports that nothing but whitespace is left on the line.
   */
  public Token handleExpression() throws InterpreterException
  {
    values = new Stack<>();
    ops = new Stack<>();
    previousToken = null;

    while( !lexer.isLineEmpty() )
    {
      // An operand is expected at the start, after an open bracket and after an operator. After a
      // value or a closing bracket, an operator or a closing bracket must come next.
      if( previousToken == null ||
          previousToken.type == Token.TokenType.BRACKET_LEFT ||
          previousToken.type == Token.TokenType.OPERATOR_PLUS ||
          previousToken.type == Token.TokenType.OPERATOR_MINUS ||
          previousToken.type == Token.TokenType.OPERATOR_MULT )
      {
        parseOperand();
      }
      else
      {
        parseOperator();
      }
      previousToken = currentToken;
    }
    // Operators still pending at end of line are applied from the top down. For example, "2 + 3 *
    // 4" leaves + and * stacked, so 3 * 4 = 12 is applied first and then 2 + 12 = 14.
    while( !ops.empty() )
      doOperationOnStack();

    if( values.empty() )
      throw new InterpreterSyntaxException( "Unexpected end of the expression." );

    return values.pop();
  }

  private void doOperationOnStack() throws InterpreterException
  {
    if( ops.empty() || ops.peek() == Token.TokenType.BRACKET_LEFT )
      throw new InterpreterSyntaxException( "Mismatched parentheses." );
    // A trailing operator, as in "1 +", leaves a single value and fails here.
    if( values.size() < 2 )
      throw new InterpreterSyntaxException( "Missing operand." );
    // Java evaluates arguments left to right, so the first pop becomes the right operand b. For "5
    // - 3", 3 is popped as b, then 5 as a, and 5 - 3 = 2 is computed.
    var token = applyOperation( ops.pop(), values.pop(), values.pop() );
    values.add( token );
  }

  /**
   * Both operands must have the same token type, so INTEGER with FLOAT is rejected rather than
   * converted. The result is written into the left token a, which is returned as the result token.
   */
  private Token applyOperation(
    Token.TokenType operator,
    Token b, Token a ) throws InterpreterException
  {
    if( a.type != b.type )
      throw new InterpreterSemanticException( "Unsupported combination of types (" + a.type + " x " + b.type + ")." );

    switch( operator )
    {
      case OPERATOR_PLUS:
        return doPlus( a, b );
      case OPERATOR_MINUS:
        return doMinus( a, b );
      case OPERATOR_MULT:
        return doMult( a, b );
    }

    throw new InterpreterInternalException( "Unsupported operation " + operator + "." );
  }

  /**
   * INTEGER data holds a long and FLOAT data a double, and long results wrap on overflow as Java
   * long arithmetic does. Only + also accepts STRING, where it joins the two texts.
   */
  private Token doPlus( Token a, Token b ) throws InterpreterException
  {
    switch( a.type )
    {
      case INTEGER:
        var aLong = (long) a.data;
        var bLong = (long) b.data;
        a.data = aLong + bLong;
        return a;
      case FLOAT:
        var aDouble = (double) a.data;
        var bDouble = (double) b.data;
        a.data = aDouble + bDouble;
        return a;
      case STRING:
        var aString = (String) a.data;
        var bString = (String) b.data;
        a.data = aString + bString;
        return a;
      default:
        break;
    }

    throw new InterpreterSemanticException( "Operation + does not support operand types " + a.type + "." );
  }

  /**
   * Follows the same scheme as doPlus but has no STRING case, so strings raise a semantic error
   * here and in doMult.
   */
  private Token doMinus( Token a, Token b ) throws InterpreterException
  {
    switch( a.type )
    {
      case INTEGER:
        var aLong = (long) a.data;
        var bLong = (long) b.data;
        a.data = aLong - bLong;
        return a;
      case FLOAT:
        var aDouble = (double) a.data;
        var bDouble = (double) b.data;
        a.data = aDouble - bDouble;
        return a;
      default:
        break;
    }

    throw new InterpreterSemanticException( "Operation - does not support operand types " + a.type + "." );
  }

  private Token doMult( Token a, Token b ) throws InterpreterException
  {
    switch( a.type )
    {
      case INTEGER:
        var aLong = (long) a.data;
        var bLong = (long) b.data;
        a.data = aLong * bLong;
        return a;
      case FLOAT:
        var aDouble = (double) a.data;
        var bDouble = (double) b.data;
        a.data = aDouble * bDouble;
        return a;
      default:
        break;
    }

    throw new InterpreterSemanticException( "Operation * does not support operand types " + a.type + "." );
  }

  /**
   * A NAME is replaced by its constant's value before use, so an unknown name fails here. An open
   * bracket goes onto the operator stack, and anything else is pushed as a value.
   */
  private void parseOperand() throws InterpreterException
  {
    currentToken = lexer.getOperandToken();

    if( currentToken.type == Token.TokenType.NAME )
      currentToken = nameResolver.resolveConstantName( currentToken );

    if( currentToken.type == Token.TokenType.BRACKET_LEFT )
      ops.push( currentToken.type );
    else
      values.push( currentToken );
  }

  private void parseOperator() throws InterpreterException
  {
    currentToken = lexer.getOperatorToken();

    if( currentToken.type == Token.TokenType.BRACKET_RIGHT )
    {
      if( previousToken == null || previousToken.type == Token.TokenType.BRACKET_LEFT )
        throw new InterpreterSyntaxException( "Missing operand." );

      while( !ops.empty() && ops.peek() != Token.TokenType.BRACKET_LEFT )
        doOperationOnStack();

      if( ops.empty() )
        throw new InterpreterSyntaxException( "Mismatched parentheses." );

      ops.pop();
    }
    else
    {
      // Applying operators of equal rank before pushing makes - left-associative. In "8 - 3 - 2",
      // the second - first reduces 8 - 3 to 5, giving 5 - 2 = 3.
      while( !ops.empty() && hasPrecedence( currentToken.type, ops.peek() ) )
        doOperationOnStack();

      ops.push( currentToken.type );
    }
  }

  /**
   * Returns true when the stacked op2 must be applied before the incoming op1. A bracket on top
   * stops the reduction. A * arriving over + or - waits, and every other pair reduces, including +
   * arriving over *.
   */
  private boolean hasPrecedence( Token.TokenType op1, Token.TokenType op2 )
  {
    if( op2 == Token.TokenType.BRACKET_LEFT || op2 == Token.TokenType.BRACKET_RIGHT )
      return false;
    return !( ( op1 == Token.TokenType.OPERATOR_MULT && ( op2 == Token.TokenType.OPERATOR_PLUS || op2 == Token.TokenType.OPERATOR_MINUS ) ) );
  }
}
