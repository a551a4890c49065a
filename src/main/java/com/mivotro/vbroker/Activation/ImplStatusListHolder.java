/*
 * Holds an ImplementationStatus array for out and inout parameters; _read replaces the whole array
 * with one decoded by ImplStatusListHelper, which also writes it and supplies the TypeCode.
 */
package com.mivotro.vbroker.Activation;

public final class ImplStatusListHolder implements org.omg.CORBA.portable.Streamable
{
  public ImplementationStatus[] value;

  public ImplStatusListHolder() { }

  public ImplStatusListHolder(ImplementationStatus[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ImplStatusListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ImplStatusListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ImplStatusListHelper.type();
  }
}
