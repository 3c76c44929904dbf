/*
 * Splits lines read from a BufferedReader into tokens on demand. goToNextLine reads a line and
 * strips its comments; callers then ask for a command, parameter, operand or operator token. Each
 * request tries one anchored regex built from the token kinds allowed in that position. A matched
 * token is built by TokenBuilder, stamped with its 1-based column, and cut from the front of the
 * working copy. The original text is kept for error messages and the version header. Line number,
 * column and working line are shared state that every successful match moves forward.
 */
package org.cybelio.vypint.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterInternalException;
import org.cybelio.vypint.exceptions.InterpreterSyntaxException;
import org.cybelio.vypint.utils.ErrorPrinter;

/**
 * Responsible for getting tokens from the line. Tokens are separated here
 * with regex expressions.
 */
public class Lexer
{
  /**
   * The enum name doubles as the named capturing group in the combined patterns. Declaration order
   * matters because EnumSet iterates in that order, and a regex alternation takes the first
   * alternative that matches, not the longest. FLOAT comes before INTEGER, so "1.5" becomes one
   * float rather than integer 1, while "12" fails FLOAT and becomes an INTEGER.
   */
  private enum Groups
  {
    COMMAND("[a-zA-Z][a-zA-Z0-9]*"),
    NAME("[a-zA-Z.:@_][a-zA-Z.:@_0-9]*"),
    /**
     * A hexadecimal float needs a binary exponent, as in "0x1.8p+1" or "0x1p3". A decimal float
     * needs a fraction or an exponent, so "1." is not a float.
     */
    FLOAT("[+-]?((0[xX][0-9a-fA-F]+(\\.[0-9a-fA-F]+)?[pP][+-]?[0-9]+|[0-9]+(\\.[0-9]+)?[eE][+-]?[0-9]+|[0-9]+\\.[0-9]+))"),
    /**
     * The sign is part of the number. In operand position "-3" is one INTEGER token, while in
     * operator position a lone "-" is read as an operator.
     */
    INTEGER("[+-]?(0[xX][0-9a-fA-F]+|[0-9]+)"),
    /**
     * Matches a double-quoted literal that contains no raw control characters, backslashes or
     * quotes, apart from the escapes \n, \t, \\, \" and \x followed by exactly six hex digits.
     */
    STRING("\"([^\\\\\"\\x00-\\x1f]|\\\\n|\\\\t|\\\\\\\\|\\\\\"|\\\\[xX][0-9a-fA-F]{6})*\""),
    REGISTER("\\$[a-zA-Z.:@_0-9]+"),
    /**
     * Matches a bracketed integer or name alone, as in "[ 8 ]", or a register with an optional
     * signed integer or name offset, as in "[$r1 + x]". The inner named groups let the parts be
     * told apart.
     */
    STACKADDRESSING("(\\[\\s*((?<savinteger>[+-]?(0[xX][0-9a-fA-F]+|[0-9]+))|(?<savname>[a-zA-Z.:@_][a-zA-Z.:@_0-9]*))\\s*\\]|\\[\\s*(?<sarreg>\\$[a-zA-Z.:@_0-9]+)(\\s*(?<sarsign>[+-])\\s*((?<sarinteger>0[xX][0-9a-fA-F]+|[0-9]+)|(?<sarname>[a-zA-Z.:@_][a-zA-Z.:@_0-9]*)))?\\s*\\])"),
    OPERATORS("[+\\-*]"),
    BRACKETLEFT("\\("),
    BRACKETRIGHT("\\)");

    public String pattern;

    Groups( String pattern )
    {
      this.pattern = pattern;
    }
  }

  private EnumSet< Groups > groupCommand = EnumSet.of( Groups.COMMAND );
  /**
   * Registers and stack addressing can appear only as parameters. Operand position also accepts an
   * open bracket, and operator position accepts a closing bracket.
   */
  private EnumSet< Groups > groupParameter = EnumSet.of( Groups.NAME, Groups.FLOAT, Groups.INTEGER, Groups.STRING, Groups.REGISTER, Groups.STACKADDRESSING );
  private EnumSet< Groups > groupOperand = EnumSet.of( Groups.NAME, Groups.FLOAT, Groups.INTEGER, Groups.STRING, Groups.BRACKETLEFT );
  private EnumSet< Groups > groupOperator = EnumSet.of( Groups.OPERATORS, Groups.BRACKETRIGHT );

  private BufferedReader source;
  private String originalLine;
  /**
   * Holds the unconsumed tail of originalLine with comments removed. Tokens are cut from its
   * front.
   */
  private String workingLine;
  private TokenBuilder tokenBuilder = new TokenBuilder();

  private long lineNumber = 0;
  /**
   * Holds the 1-based column in originalLine of the first character of workingLine.
   */
  private long linePosition;

  private Pattern patternVersion;
  private Pattern patternWhitespace;
  private Pattern patternSeparator;
  private Pattern patternCommand;
  private Pattern patternParameter;
  private Pattern patternOperand;
  private Pattern patternOperator;

  public Lexer( BufferedReader source )
  {
    this.source = source;
    preparePatterns();
  }

  private void preparePatterns()
  {
    // Expects a header such as "# VYPcode: abc". The match ignores case, and the whole line must
    // match.
    patternVersion = Pattern.compile( "\\s*[#;]\\s*VYPcode:\\s*(?<version>[\\S]+)\\s*", Pattern.CASE_INSENSITIVE );
    patternWhitespace = Pattern.compile( "^\\s+" );
    // For "  , x" the whitespace alternative matches first, so only the two spaces are consumed
    // and the comma stays.
    patternSeparator = Pattern.compile( "^(\\s+|,\\s*)" );
    patternCommand = Pattern.compile( prepareGroupRegex( groupCommand ) );
    patternParameter = Pattern.compile( prepareGroupRegex( groupParameter ) );
    patternOperand = Pattern.compile( prepareGroupRegex( groupOperand ) );
    patternOperator = Pattern.compile( prepareGroupRegex( groupOperator ) );
  }

  /**
   * Joins the patterns into one alternation anchored at the start. For example, the operator set
   * gives ^((?<OPERATORS>[+\-*])|(?<BRACKETRIGHT>\))).
   */
  private String prepareGroupRegex( EnumSet< Groups > groups )
  {
    var groupsArray = groups.toArray( new Groups[ groups.size() ] );
    var builder = new StringBuilder( "^" );
    builder.append( "(" );

    for( int i = 0; i < groupsArray.length; i++ )
    {
      builder.append( String.format( "(?<%s>%s)", groupsArray[ i ].name(), groupsArray[ i ].pattern ) );

      if( i != groupsArray.length - 1 )
        builder.append( "|" );
    }

    builder.append( ")" );
    return builder.toString();
  }

  public long getLineNumber()
  {
    return lineNumber;
  }

  public long getLinePosition()
  {
    return linePosition;
  }

  /**
   * Work with linePosition only with this. workingLine is only here
   * for regex matchers.
   */
  private void moveLinePosition( int value )
  {
    // For example, on "  add" at column 1, skipping 2 spaces gives column 3 and working line
    // "add".
    linePosition += value;
    workingLine = workingLine.substring( value );
  }

  public String getLineContent()
  {
    return originalLine;
  }

  /**
   * For example, print "a#b" ;note becomes print "a#b" followed by a space. The # inside the
   * quotes is kept, and a line with no # or ; outside quotes is left unchanged.
   */
  private void removeComments()
  {
    // Everything from the first "#" or ";" outside a string literal to the end is dropped. Column
    // counts are unaffected because only the tail is removed.
    workingLine = workingLine.replaceFirst( "^((\"([^\\\\\"]|\\\\.)*\"|[^\"#;])*)[#;].*", "$1" );
  }

  /**
   * Resets the column to 1 for each new line. At end of input it returns false and leaves
   * workingLine null, so isLineEmpty reports true. Read failures are raised as
   * InterpreterInternalException.
   */
  public boolean goToNextLine() throws InterpreterException
  {
    try
    {
      originalLine = source.readLine();
      workingLine = originalLine;
    }
    catch( IOException e )
    {
      throw new InterpreterInternalException( "Cannot read from the source code file." );
    }

    if( originalLine != null )
    {
      lineNumber++;
      linePosition = 1;
      removeComments();
      return true;
    }
    return false;
  }

  public boolean isLineEmpty()
  {
    if( workingLine == null )
      return true;
    // Blank lines and comment-only lines count as empty because comments are stripped on reading.
    return workingLine.matches( "\\s*" );
  }

  /**
   * Uses originalLine because the header begins with # or ;, which removeComments strips from the
   * working copy. It needs a line already read by goToNextLine and returns null when the line is
   * not a header.
   */
  public String tryToGetCodeVersion()
  {
    var matcher = patternVersion.matcher( originalLine );
    if( matcher.matches() )
      return matcher.group( "version" );
    return null;
  }

  public boolean checkAndRemoveWhitespace()
  {
    var matcher = patternWhitespace.matcher( workingLine );
    if( matcher.find() )
    {
      moveLinePosition( matcher.group().length() );
      return true;
    }
    return false;
  }

  public boolean checkAndRemoveSeparator()
  {
    var matcher = patternSeparator.matcher( workingLine );
    if( matcher.find() )
    {
      moveLinePosition( matcher.group().length() );
      return true;
    }
    return false;
  }

  private String prepareExceptionMessage( String beginningOfMessage )
  {
    return ErrorPrinter.prepareMessageWithLinePosition( beginningOfMessage, originalLine, lineNumber, linePosition );
  }

  /**
   * The contains check comes first because Matcher.group(String) throws IllegalArgumentException
   * for a name absent from the pattern, and each compiled pattern holds only its own set's groups.
   */
  private boolean checkTokenType( Groups type, EnumSet< Groups > group, Matcher matcher )
  {
    return group.contains( type ) && matcher.group( type.name() ) != null;
  }

  /**
   * Assumes that the group and matcher have any group.
   */
  private Token resolveToken( EnumSet< Groups > group, Matcher matcher ) throws InterpreterSyntaxException
  {
    // Kinds are tried in a fixed order, and the first one with a capture wins. The token is
    // stamped before the caller advances linePosition, so it records the token's starting column.
    // Failures while building the token are reported as "Token cannot be resolved", with line and
    // column.
    try
    {
      if( checkTokenType( Groups.COMMAND, group, matcher ) )
        return tokenBuilder.newToken()
          .buildCommand( matcher.group( Groups.COMMAND.name() ) )
          .setLinePosition( linePosition )
          .get();

      if( checkTokenType( Groups.NAME, group, matcher ) )
        return tokenBuilder.newToken()
          .buildName( matcher.group( Groups.NAME.name() ) )
          .setLinePosition( linePosition )
          .get();

      if( checkTokenType( Groups.FLOAT, group, matcher ) )
        return tokenBuilder.newToken()
          .buildFloat( matcher.group( Groups.FLOAT.name() ) )
          .setLinePosition( linePosition )
          .get();

      if( checkTokenType( Groups.INTEGER, group, matcher ) )
        return tokenBuilder.newToken()
          .buildInteger( matcher.group( Groups.INTEGER.name() ) )
          .setLinePosition( linePosition )
          .get();

      if( checkTokenType( Groups.STRING, group, matcher ) )
        return tokenBuilder.newToken()
          .buildString( matcher.group( Groups.STRING.name() ) )
          .setLinePosition( linePosition )
          .get();

      if( checkTokenType( Groups.REGISTER, group, matcher ) )
        return tokenBuilder.newToken()
          .buildRegister( matcher.group( Groups.REGISTER.name() ) )
          .setLinePosition( linePosition )
          .get();

      if( checkTokenType( Groups.STACKADDRESSING, group, matcher ) )
        return tokenBuilder.newToken()
          .buildStackAddressing( matcher.group( Groups.STACKADDRESSING.name() ) )
          .setLinePosition( linePosition )
          .get();

      if( checkTokenType( Groups.OPERATORS, group, matcher ) )
        return tokenBuilder.newToken()
          .buildOperator( matcher.group( Groups.OPERATORS.name() ) )
          .setLinePosition( linePosition )
          .get();

      if( checkTokenType( Groups.BRACKETLEFT, group, matcher ) )
      {
        return tokenBuilder.newToken()
          .buildBracketLeft()
          .setLinePosition( linePosition )
          .get();
      }

      if( checkTokenType( Groups.BRACKETRIGHT, group, matcher ) )
      {
        return tokenBuilder.newToken()
          .buildBracketRight()
          .setLinePosition( linePosition )
          .get();
      }

      throw new InterpreterSyntaxException( prepareExceptionMessage( "Unexpected type of the token" ) );
    }
    catch( InterpreterException e )
    {
      throw new InterpreterSyntaxException( prepareExceptionMessage( "Token cannot be resolved" ) );
    }
  }

  /**
   * Checks if the line is not empty before the call. Expects the caller to check for the content of the line
   * after any commands except command because command can be on an empty line.
   */
  private Token getNextToken(
    String tokenName,
    EnumSet< Groups > group,
    Pattern pattern
  ) throws InterpreterSyntaxException
  {
    // Whitespace is skipped first so that the stamped column points at the token itself. A blank
    // remainder means the expected token is missing.
    checkAndRemoveWhitespace();
    if( isLineEmpty() )
      throw new InterpreterSyntaxException( prepareExceptionMessage( "Missing " + tokenName + " token" ) );

    // The ^ anchor makes find succeed only at the current position. Text is consumed only after
    // the token is built, so a failed build leaves the line unchanged.
    var matcher = pattern.matcher( workingLine );
    if( matcher.find() )
    {
      var token = resolveToken( group, matcher );
      moveLinePosition( matcher.group().length() );
      return token;
    }
    throw new InterpreterSyntaxException( prepareExceptionMessage( "Unresolvable " + tokenName + " token" ) );
  }

  public Token getCommandToken() throws InterpreterSyntaxException
  {
    return getNextToken( "COMMAND", groupCommand, patternCommand );
  }

  public Token getParameterToken() throws InterpreterSyntaxException
  {
    return getNextToken( "PARAMETER", groupParameter, patternParameter );
  }

  public Token getOperandToken() throws InterpreterSyntaxException
  {
    return getNextToken( "OPERAND", groupOperand, patternOperand );
  }

  public Token getOperatorToken() throws InterpreterSyntaxException
  {
    return getNextToken( "OPERATOR", groupOperator, patternOperator );
  }
}
