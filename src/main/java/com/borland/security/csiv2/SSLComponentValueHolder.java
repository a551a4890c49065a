/*
 * Wraps one SSLComponentValue as a Streamable for out and inout arguments; reading, writing and
 * the TypeCode all go through SSLComponentValueHelper.
 */
package com.borland.security.csiv2;

public final class SSLComponentValueHolder
    implements org.omg.CORBA.portable.Streamable
{
  public SSLComponentValue value;
  public SSLComponentValueHolder()
  {
  }

  public SSLComponentValueHolder( SSLComponentValue s )
  {
    value = s;
  }

  public void _read( org.omg.CORBA.portable.InputStream in )
  {
    value = SSLComponentValueHelper.read(in);
  }

  public void _write( org.omg.CORBA.portable.OutputStream out )
  {
    SSLComponentValueHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return SSLComponentValueHelper.type();
  }

}
