package org.cybelio.vypint.parser;

import java.util.HashMap;
import java.util.Map;

import org.cybelio.vypint.exceptions.InterpreterSemanticException;

/**
 * Register resolver
 */
public class RegisterResolver {
  //! All known register names (including aliases) mapped to their internal names
  private Map<String, String> registers = new HashMap<>();
  
  /**
   * Constructor
   * 
   * @param numberOfGPRegisters General purposes register count
   */
  public RegisterResolver(int numberOfGPRegisters) {
    // Generate default built in registers ($PC, $SP)
    // PC is listed only so that resolveRegister can report it as not addressable rather than as
    // unknown.
    registers.put("PC", "PC");
    registers.put("SP", "SP");
    // Generate general purpose registers ($0, $1, $2, ...)
    for (Integer i = 0; i < numberOfGPRegisters; ++i) {
      // Indices 0 to n-1 map to themselves. For example, 4 registers give "0", "1", "2" and "3".
      registers.put(i.toString(), i.toString());
    }
  }

  /**
   * Finds the correct internal register name for given token
   * 
   * @param token Token with current register name
   * @return Token with internal register name
   */
  public Token resolveRegister(Token token) throws InterpreterSemanticException {
    String name = (String)token.data;
    String resolved = registers.get(name);
    if (resolved == null) {
      throw new InterpreterSemanticException("Unknown register name " + name + ".");
    } else if (resolved.equals("PC")) {
      throw new InterpreterSemanticException("Register $PC cannot be directly addressed.");
    }

    // The token is changed in place and also returned.
    token.data = resolved;
    return token;
  }

  /**
   * Registers a new register name (alias)
   * 
   * @param newName New register name
   * @param original Original register name (token)
   */
  public void registerNewName(String newName, Token original) throws InterpreterSemanticException {
    String originalName = (String)original.data;
    // Built-in names, index names such as "0", and existing aliases cannot be reused as alias
    // names.
    if (registers.containsKey(newName)) {
      throw new InterpreterSemanticException("Cannot redefine register name " + newName + ".");
    }
    registers.put(newName, originalName);
  }

}
