/*
 * Wraps a POAManager array as a CORBA out or inout parameter; POAManagerSeqHelper does all the
 * reading, writing and TypeCode lookup.
 */
package org.omg.PortableServer.POAManagerFactoryPackage;

public final class POAManagerSeqHolder implements org.omg.CORBA.portable.Streamable
{
  public org.omg.PortableServer.POAManager[] value;

  public POAManagerSeqHolder() { }

  public POAManagerSeqHolder(org.omg.PortableServer.POAManager[] initial)
  {
    // Keeps the caller's array reference itself, so later changes to that array show through
    // value.
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = POAManagerSeqHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    POAManagerSeqHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return POAManagerSeqHelper.type();
  }
}
