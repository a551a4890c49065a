package org.omg.DsLogAdmin;

public final class NVListHolder implements org.omg.CORBA.portable.Streamable
{
  public NVPair[] value;

  public NVListHolder() { }

  public NVListHolder(NVPair[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = NVListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    NVListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return NVListHelper.type();
  }
}
