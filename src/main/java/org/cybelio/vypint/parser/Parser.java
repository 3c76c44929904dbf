package org.cybelio.vypint.parser;

import java.util.HashMap;
import java.util.Map;

import org.cybelio.vypint.MemoryManager;
import org.cybelio.vypint.Settings;
import org.cybelio.vypint.exceptions.InterpreterAdditionalInfoException;
import org.cybelio.vypint.exceptions.InterpreterException;
import org.cybelio.vypint.exceptions.InterpreterSyntaxException;
import org.cybelio.vypint.instructions.Instruction;
import org.cybelio.vypint.instructions.InstructionEntry;
import org.cybelio.vypint.instructions.Label;
import org.cybelio.vypint.utils.ErrorPrinter;

/**
 * Main VYPcode language parser.
 *
 * It transforms a VYPcode source file into the memory of the interpreter.
 */
public class Parser {
  private Settings settings;
  private MemoryManager mm;

  private Lexer lexer;
  private RegisterResolver registerResolver;
  private NameResolver nameResolver;
  private PointerFactory pointerFactory;
  private Evaluator evaluator;

  /**
   * The code version of the VYPcode file that is being parsed.
   */
  private String codeVersion = null;
  /**
   * Indicates if a code version warning was raised during the parsing.
   */
  private boolean codeVersionWarning = false;

  private Map<String, Instruction> instructionsList = new HashMap<>();

  //! Current token
  private Token currentToken = null;
  //! Current instruction entry
  private InstructionEntry currentEntry;

  /**
   * Initializes the parser.
   *
   * @param settings Interpreter settings.
   * @param mm The interpreter memory into which the code will be loaded.
   */
  public Parser(Settings settings, MemoryManager mm) {
    this.settings = settings;
    this.mm = mm;

    lexer = new Lexer(settings.inputFile);
    registerResolver = new RegisterResolver(settings.numberOfGPRegisters);
    nameResolver = new NameResolver();
    pointerFactory = new PointerFactory(mm);
    evaluator = new Evaluator(lexer, nameResolver);

    prepareInstructions();
  }

  /**
   * Prepares the instruction list from the settings.
   */
  private void prepareInstructions() {
    for (Instruction instruction : settings.availableInstructions) {
      instructionsList.put(instruction.name, instruction);
    }
  }

  /**
   * Indicates if a code version warning was raised.
   * 
   * @return True if a warning was raised, false otherwise.
   */
  public boolean isCodeVersionWarningRaised() {
    return codeVersionWarning;
  }

  /**
   * Returns the code version of the VYPcode file.
   * 
   * @return Code version of the VYPcode file. If it has not been detected, returns null.
   */
  public String getCodeVersion() {
    return codeVersion;
  }

  /**
   * Parses the VYPcode source and stores the result
   * in the MemoryManager.
   * 
   * @throws InterpreterException Encountered an error during the parsing (syntax, semantic error).
   */
  public void parse() throws InterpreterException {
    // The order is fixed: header comments first, then ALIAS/CONSTANT lines, then instructions.
    // parseInstructions rejects any ALIAS or CONSTANT that appears after the first instruction.
    parseHeader();
    parseDefinitions();
    parseInstructions();
    mm.instructionMemory.addEnding();
    // Runs only after every entry is stored, so it sees every label registered while the
    // instructions were parsed.
    mm.instructionMemory.checkLabelIntegrity();
  }

  //-----------------------------------------------------------------
  // PARSE HEADER
  //-----------------------------------------------------------------

  /**
   * Parses the leading comment lines of the VYPcode file which may contain the code version.
   * 
   * The code version is saved into the member variable codeVersion if it is found.
   */
  private void parseHeader() throws InterpreterException {
    // Reads leading lines that hold no command. It stops at the first line with content, and that
    // line stays current for findNextCommand. Each declaring header line overwrites codeVersion,
    // and only a matching version ends the scan early.
    while (lexer.goToNextLine() && lexer.isLineEmpty()) {
      String version = lexer.tryToGetCodeVersion();
      if (version != null) {
        codeVersion = version;
        if (codeVersion.equals(settings.vypCodeVersion)) {
          return;
        }
        // A mismatch does not stop the scan, so a later matching declaration still returns with
        // the flag already set.
        codeVersionWarning = true;
        mm.err.println("Warning: The interpreter expects VYPcode version " + settings.vypCodeVersion
            + " but the source code file declares VYPcode version " + codeVersion);
      }
    }
    // No matching version was detected
    codeVersionWarning = true;
    // The flag is set whether or not the message is printed. This point is also reached after a
    // mismatched version, which has already been warned about.
    if (settings.verboseMode && codeVersion == null) {
      mm.err.println("Warning: The source code file does not declare VYPcode version (expected version: "
          + settings.vypCodeVersion + ").");
    }
  }

  //-----------------------------------------------------------------
  // PARSE DEFINITIONS
  //-----------------------------------------------------------------

  /**
   * Parses the definitions section of the VYPcode file.
   * Typically, it parses all aliases and constants defined at the beginning of the VYPcode file.
   */
  private void parseDefinitions() throws InterpreterException {
    // A non-definition command is left in currentToken, so parseInstructions starts from that same
    // command without reading a new line.
    while (findNextCommand()) {
      String name = (String)currentToken.data;
      if (name.equals("ALIAS")) {
        parseAlias();
        // Clearing the token makes findNextCommand read the next line instead of handing back the
        // same command again.
        currentToken = null;
      } else if (name.equals("CONSTANT")) {
        parseConstant();
        currentToken = null;
      } else {
        // Go to instruction parsing
        return;
      }
    }
  }

  //-----------------------------------------------------------------
  // PARSE ALIAS
  //-----------------------------------------------------------------

  /**
   * Parses a single alias line.
   */
  private void parseAlias() throws InterpreterException {
    // Expected form: ALIAS, whitespace, name, separator, register.
    checkWhitespaceOrFail();

    // Get new alias name
    currentToken = lexer.getParameterToken();
    if (currentToken.type != Token.TokenType.NAME) {
      throw new InterpreterSyntaxException(prepareExceptionMessage(
          "Unexpected PARAMETER token", currentToken.linePosition));
    }
    String name = (String)currentToken.data;

    checkSeparatorOrFail();

    // Get aliased register name
    currentToken = lexer.getParameterToken();
    if (currentToken.type != Token.TokenType.REGISTER) {
      throw new InterpreterSyntaxException(prepareExceptionMessage(
          "Unexpected PARAMETER token", currentToken.linePosition));
    }

    try {
      // The register is resolved before the alias is stored, so an alias of an alias maps straight
      // to the internal name. Aliasing $PC or an unknown register fails here.
      currentToken = registerResolver.resolveRegister(currentToken);
      registerResolver.registerNewName(name, currentToken);
    } catch (InterpreterException e) {
      throw new InterpreterAdditionalInfoException(
          ErrorPrinter.prepareMessageWithLine("An error has ocurred",
          lexer.getLineContent(), lexer.getLineNumber()), e);
    }

    // Line contains extra unexpected symbols
    checkCleanLine();
  }

  /**
   * Checks if the current character is a whitespace and removes it.
   */
  private void checkWhitespaceOrFail() throws InterpreterException {
    if (!lexer.checkAndRemoveWhitespace()) {
      throw new InterpreterSyntaxException(prepareExceptionMessage("Unexpected symbol"));
    }
  }

  /**
   * Checks if the current character is a separator and removes it.
   */
  private void checkSeparatorOrFail() throws InterpreterException {
    if (!lexer.checkAndRemoveSeparator()) {
      throw new InterpreterSyntaxException(prepareExceptionMessage("Unexpected symbol"));
    }
  }

  //-----------------------------------------------------------------
  // PARSE CONSTANT
  //-----------------------------------------------------------------

  /**
   * Parses a single constant line.
   */
  private void parseConstant() throws InterpreterException {
    // Expected form: CONSTANT, whitespace, name, separator, expression.
    checkWhitespaceOrFail();

    // Get new constant name
    currentToken = lexer.getParameterToken();
    if (currentToken.type != Token.TokenType.NAME) {
      throw new InterpreterSyntaxException(prepareExceptionMessage(
          "Unexpected PARAMETER token", currentToken.linePosition));
    }
    String name = (String)currentToken.data;

    checkSeparatorOrFail();

    // Get constant value
    Token token;
    try {
      token = evaluator.handleExpression();
    } catch (InterpreterException e) {
      throw new InterpreterAdditionalInfoException(
          ErrorPrinter.prepareMessageWithLine("An error has ocurred during the evaluation of the expression",
          lexer.getLineContent(), lexer.getLineNumber()), e);
    }

    // Register the new constant
    try {
      nameResolver.registerConstant(name, token);
    } catch (InterpreterException e) {
      throw new InterpreterAdditionalInfoException(
          ErrorPrinter.prepareMessageWithLine("An error has ocurred",
          lexer.getLineContent(), lexer.getLineNumber()), e);
    }
  }

  //-----------------------------------------------------------------
  // PARSE INSTRUCTIONS
  //-----------------------------------------------------------------

  /**
   * Parses the entire source code file expecting only to encounter instructions.
   */
  private void parseInstructions() throws InterpreterException {
    while (findNextCommand()) {
      String name = (String)currentToken.data;
      // Command tokens are upper-cased by TokenBuilder, so a command matches only if the
      // instruction's name is stored in upper case.
      if (instructionsList.containsKey(name)) {
        parseInstruction(instructionsList.get(name));
        currentToken = null;
      } else {
        String message = prepareExceptionMessage(
            "Unexpected COMMAND token", currentToken.linePosition);
        // Explains the usual cause: a definition placed after an instruction.
        if (name.equals("ALIAS") || name.equals("CONSTANT")) {
          message += System.lineSeparator()
              + "Info: Aliases and named constants must be defined before instructions.";
        }
        throw new InterpreterSyntaxException(message);
      }
    }
  }

  //-----------------------------------------------------------------
  // PARSE INSTRUCTION
  //-----------------------------------------------------------------

  /**
   * Parses a single instruction and all it's parameters.
   */
  private void parseInstruction(Instruction instruction) throws InterpreterException {
    // currentEntry is shared with the parseParameter helpers, which add labels and pointers to it
    // in parameter order.
    currentEntry = new InstructionEntry(instruction);
    currentEntry.lineNumber = lexer.getLineNumber();
    currentEntry.lineContent = lexer.getLineContent();

    for (int i = 0; i < instruction.parameters.length; ++i) {
      // The first parameter must follow whitespace and each later one a separator. An instruction
      // with no parameters skips the loop and only needs a clean line.
      if (i == 0 && lexer.checkAndRemoveWhitespace()) {
        // Do nothing
      } else if (i > 0 && lexer.checkAndRemoveSeparator()){
        // Do nothing
      } else {
        throw new InterpreterSyntaxException(
            prepareExceptionMessage("Unexpected symbol"));
      }

      parseParameter(instruction.parameters[i]);
    }

    // Line contains extra unexpected symbols
    checkCleanLine();

    // The entry is stored only after the whole line has been checked.
    mm.instructionMemory.addInstructionEntry(currentEntry);
  }

  /**
   * Parses a sinlge parameter.
   */
  private void parseParameter(Instruction.ParamType[] types) throws InterpreterException {
    // Each allowed type is tried in order. The first helper that accepts the token sets
    // currentToken to null, and the later helpers then return at once. If no helper accepts it,
    // the token is left set and rejected below.
    currentToken = lexer.getParameterToken();

    for (Instruction.ParamType type : types) {
      try {
        switch (type) {
          case LABEL:
            parseParameterLabel();
            break;
          case REGISTER:
            parseParameterRegister();
            break;
          case IMMEDIATE:
            parseParameterImmediate();
            break;
          case STACK:
            parseParameterStack();
            break;
        }
      } catch (InterpreterException e) {
        // Adds the token's column to any resolver or pointer error.
        throw new InterpreterAdditionalInfoException(
            prepareExceptionMessage("An error has ocurred", currentToken.linePosition), e);
      }
    }

    if (currentToken != null) {
      throw new InterpreterSyntaxException(
          prepareExceptionMessage("Unexpected PARAMETER token", currentToken.linePosition));
    }
  }

  /**
   * Parses a LABEL parameter.
   */
  private void parseParameterLabel() throws InterpreterException {
    if (currentToken == null) {
      return;
    }
    if (currentToken.type == Token.TokenType.NAME) {
      String name = (String)currentToken.data;
      // A NAME that is a registered constant is not taken as a label. It is left for an IMMEDIATE
      // slot, so label names cannot shadow constants.
      if (!nameResolver.isConstant(name)) {
        nameResolver.registerLabel(name);
        currentEntry.labels.add(new Label(name));
        currentToken = null;
      }
    }
  }

  /**
   * Parses a REGISTER parameter.
   */
  private void parseParameterRegister() throws InterpreterException {
    if (currentToken == null) {
      return;
    }

    if (currentToken.type == Token.TokenType.REGISTER) {
      currentToken = registerResolver.resolveRegister(currentToken);
      currentEntry.pointers.add(pointerFactory.createPointer(currentToken));
      currentToken = null;
    }
  }

  /**
   * Parses an IMMEDIATE parameter or a named constant.
   */
  private void parseParameterImmediate() throws InterpreterException {
    if (currentToken == null) {
      return;
    }

    if (currentToken.type == Token.TokenType.INTEGER ||
        currentToken.type == Token.TokenType.FLOAT ||
        currentToken.type == Token.TokenType.STRING) {
      currentEntry.pointers.add(pointerFactory.createPointer(currentToken));
      currentToken = null;
    } else if (currentToken.type == Token.TokenType.NAME) {
      // The constant's value token replaces the NAME, because PointerFactory cannot convert a NAME
      // token.
      currentToken = nameResolver.resolveConstantName(currentToken);
      currentEntry.pointers.add(pointerFactory.createPointer(currentToken));
      currentToken = null;
    }
  }

  /**
   * Parses a STACK ADDRESSING parameter.
   */
  private void parseParameterStack() throws InterpreterException {
    if (currentToken == null) {
      return;
    }

    if (currentToken.type == Token.TokenType.STACK_ADDRESSING) {
      // Substitute register name by its internal name if possible
      Token register = currentToken.subtokens[0];
      // subtokens[0] is null for the value forms [15] and [label]. subtokens[1] is null for [$1].
      if (register != null) {
        register = registerResolver.resolveRegister(register);
        currentToken.subtokens[0] = register;
      }
      // Substitute constant name by its value if possible
      Token offset = currentToken.subtokens[1];
      // Only a NAME offset needs resolving, since an integer offset already holds a number.
      if (offset != null && offset.type == Token.TokenType.NAME) {
        offset = nameResolver.resolveConstantName(offset);
        currentToken.subtokens[1] = offset;
      }

      currentEntry.pointers.add(pointerFactory.createPointer(currentToken));
      currentToken = null;
    }
  }

  //-----------------------------------------------------------------
  // LINE PARSING HELPERS
  //-----------------------------------------------------------------

  // Makes exception message with the current line position of the lexer.
  private String prepareExceptionMessage(String beginningOfMessage) {
    return prepareExceptionMessage(beginningOfMessage, lexer.getLinePosition());
  }

  // Makes exception message with the given line position.
  private String prepareExceptionMessage(String beginningOfMessage, long linePosition) {
    return ErrorPrinter.prepareMessageWithLinePosition(beginningOfMessage,
        lexer.getLineContent(), lexer.getLineNumber(), linePosition);
  }

  // Checks if there are no extra unexpected symbols.
  private void checkCleanLine() throws InterpreterException {
    // Any leftover text after the last parameter is a syntax error.
    if (!lexer.isLineEmpty()) {
      throw new InterpreterSyntaxException(
          prepareExceptionMessage("Unexpected symbol"));
    }
  }

  // Finds the next command.
  private boolean findNextCommand() throws InterpreterException {
    // Command has previously been read (may have been read by parseDefinitions)
    if (currentToken != null) {
      // A command already read, possibly by parseDefinitions, is returned without advancing the
      // lexer.
      return true;
    }

    // Go to the nearest line with a command
    while (lexer.isLineEmpty()) {
      // false means the input ended before another command was found.
      if (!lexer.goToNextLine()) {
        return false;
      }
    }

    // Read the command
    currentToken = lexer.getCommandToken();
    return true;
  }

}
