/*
 * Keeps labels and constants in one table, so they share a single namespace. A constant may not
 * reuse any existing name, and a label may not reuse a constant's name. resolveConstantName turns
 * a NAME token into the constant's value in place.
 */
package org.cybelio.vypint.parser;

import java.util.HashMap;
import java.util.Map;

import org.cybelio.vypint.exceptions.InterpreterSemanticException;

/**
 * Class is responsible for checking uniqueness of names and mapping constant names to real constant values.
 */
public class NameResolver
{
  private enum EntryType
  {
    LABEL,
    CONSTANT,
  }

  private static class Entry
  {
    public Entry( EntryType type, Token value )
    {
      this.type = type;
      this.value = value;
    }

    public EntryType type;
    public Token value;
  }

  private Map< String, Entry > names = new HashMap<>();

  public boolean isConstant( String name )
  {
    var resolved = names.get( name );
    return resolved != null && resolved.type == EntryType.CONSTANT;
  }

  /**
   * Overwrites only the given token's type and data with the stored value's; labels and unknown
   * names both fail. Because only the data reference is assigned, the stored token is not altered
   * here.
   */
  public Token resolveConstantName( Token token ) throws InterpreterSemanticException
  {
    String name = (String) token.data;
    var resolved = names.get( name );

    if( resolved == null || resolved.type != EntryType.CONSTANT )
      throw new InterpreterSemanticException( "Unknown constant name " + name + "." );

    token.type = resolved.value.type;
    token.data = resolved.value.data;
    return token;
  }

  public void registerConstant( String name, Token value ) throws InterpreterSemanticException
  {
    if( names.containsKey( name ) )
      throw new InterpreterSemanticException( "Cannot redefine label or constant name " + name + "." );

    names.put( name, new Entry( EntryType.CONSTANT, value ) );
  }

  public boolean isLabel( String name )
  {
    var resolved = names.get( name );
    return resolved != null && resolved.type == EntryType.LABEL;
  }

  /**
   * Registering the same label twice is allowed and replaces its entry. A label entry stores null
   * as its value.
   */
  public void registerLabel( String name ) throws InterpreterSemanticException
  {
    if( names.containsKey( name ) && names.get( name ).type != EntryType.LABEL )
      throw new InterpreterSemanticException( "Cannot redefine label or constant name " + name + "." );

    names.put( name, new Entry( EntryType.LABEL, null ) );
  }
}
