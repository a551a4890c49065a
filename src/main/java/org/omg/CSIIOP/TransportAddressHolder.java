/*
 * Boxes one TransportAddress in the public field value for marshalling as a Streamable.
 * TransportAddressHelper does all reading, writing and TypeCode lookup, and value stays null until
 * the constructor argument or _read sets it.
 */
package org.omg.CSIIOP;

public final class TransportAddressHolder implements org.omg.CORBA.portable.Streamable
{
  public TransportAddress value;

  public TransportAddressHolder() { }

  public TransportAddressHolder(TransportAddress initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = TransportAddressHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    TransportAddressHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return TransportAddressHelper.type();
  }
}
