/*
 * Wraps one PeerInfo in a mutable value field so it can travel as a Streamable, for example as an
 * out or inout parameter; reading, writing and the TypeCode all go through PeerInfoHelper.
 */
package com.borland.security.support.gatekeeper;

public final class PeerInfoHolder implements org.omg.CORBA.portable.Streamable
{
  public PeerInfo value;

  public PeerInfoHolder() { }

  public PeerInfoHolder(PeerInfo initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = PeerInfoHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    PeerInfoHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return PeerInfoHelper.type();
  }
}
