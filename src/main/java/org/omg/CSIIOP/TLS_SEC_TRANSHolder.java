/*
 * Boxes one TLS_SEC_TRANS in the public field value for marshalling as a Streamable.
 * TLS_SEC_TRANSHelper supplies read, write and the TypeCode, and _read overwrites value with what
 * it returns.
 */
package org.omg.CSIIOP;

public final class TLS_SEC_TRANSHolder implements org.omg.CORBA.portable.Streamable
{
  public TLS_SEC_TRANS value;

  public TLS_SEC_TRANSHolder() { }

  public TLS_SEC_TRANSHolder(TLS_SEC_TRANS initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = TLS_SEC_TRANSHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    TLS_SEC_TRANSHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return TLS_SEC_TRANSHelper.type();
  }
}
