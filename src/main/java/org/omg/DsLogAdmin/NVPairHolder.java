package org.omg.DsLogAdmin;

public final class NVPairHolder implements org.omg.CORBA.portable.Streamable
{
  public NVPair value;

  public NVPairHolder() { }

  public NVPairHolder(NVPair initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = NVPairHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    NVPairHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return NVPairHelper.type();
  }
}
