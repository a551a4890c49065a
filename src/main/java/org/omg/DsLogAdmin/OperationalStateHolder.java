package org.omg.DsLogAdmin;

public final class OperationalStateHolder implements org.omg.CORBA.portable.Streamable
{
  public OperationalState value;

  public OperationalStateHolder() { }

  public OperationalStateHolder(OperationalState initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = OperationalStateHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    OperationalStateHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return OperationalStateHelper.type();
  }
}
