/*
 * Out and inout slot for an IdentityExtension held as a byte[], with marshalling and the TypeCode
 * supplied by IdentityExtensionHelper.
 */
package org.omg.CSI;

public final class IdentityExtensionHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the empty constructor.
   */
  public byte[] value;

  public IdentityExtensionHolder() { }

  public IdentityExtensionHolder(byte[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = IdentityExtensionHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    IdentityExtensionHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return IdentityExtensionHelper.type();
  }
}
