package org.omg.DsLogAdmin;

public final class AnysHolder implements org.omg.CORBA.portable.Streamable
{
  public org.omg.CORBA.Any[] value;

  public AnysHolder() { }

  public AnysHolder(org.omg.CORBA.Any[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = AnysHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    AnysHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return AnysHelper.type();
  }
}
