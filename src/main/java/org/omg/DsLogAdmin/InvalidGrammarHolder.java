/*
 * Holds an InvalidGrammar exception in a public value field so InvalidGrammarHelper can read it
 * from or write it to a CORBA stream through the Streamable interface.
 */
package org.omg.DsLogAdmin;

public final class InvalidGrammarHolder implements org.omg.CORBA.portable.Streamable
{
  public InvalidGrammar value;

  public InvalidGrammarHolder() { }

  public InvalidGrammarHolder(InvalidGrammar initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidGrammarHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidGrammarHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidGrammarHelper.type();
  }
}
