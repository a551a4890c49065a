/*
 * Boxes a TransportAddress array for marshalling as a Streamable, delegating read, write and
 * TypeCode lookup to TransportAddressListHelper. _read replaces the array reference wholesale, and
 * the one-argument constructor keeps the caller's array rather than copying it.
 */
package org.omg.CSIIOP;

public final class TransportAddressListHolder implements org.omg.CORBA.portable.Streamable
{
  public TransportAddress[] value;

  public TransportAddressListHolder() { }

  public TransportAddressListHolder(TransportAddress[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = TransportAddressListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    TransportAddressListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return TransportAddressListHelper.type();
  }
}
