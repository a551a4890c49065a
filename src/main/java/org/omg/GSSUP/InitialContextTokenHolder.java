/*
 * Carries an InitialContextToken through CORBA streams and Anys as a Streamable. The token sits in
 * value, and reading, writing and the type code are all delegated to InitialContextTokenHelper.
 */
package org.omg.GSSUP;

public final class InitialContextTokenHolder implements org.omg.CORBA.portable.Streamable
{
  public InitialContextToken value;

  public InitialContextTokenHolder() { }

  public InitialContextTokenHolder(InitialContextToken initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with the newly decoded token rather than updating the old object.
    value = InitialContextTokenHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InitialContextTokenHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InitialContextTokenHelper.type();
  }
}
