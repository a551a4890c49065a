package org.omg.DsLogAdmin;

public final class Time24Holder implements org.omg.CORBA.portable.Streamable
{
  public Time24 value;

  public Time24Holder() { }

  public Time24Holder(Time24 initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = Time24Helper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    Time24Helper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return Time24Helper.type();
  }
}
