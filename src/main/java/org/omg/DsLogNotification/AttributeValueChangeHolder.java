/*
 * Carries one AttributeValueChange in a public field so a call can hand it back through an out or
 * inout parameter; marshalling and the type code are both delegated to AttributeValueChangeHelper.
 */
package org.omg.DsLogNotification;

public final class AttributeValueChangeHolder implements org.omg.CORBA.portable.Streamable
{
  public AttributeValueChange value;

  public AttributeValueChangeHolder() { }

  public AttributeValueChangeHolder(AttributeValueChange initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = AttributeValueChangeHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    AttributeValueChangeHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return AttributeValueChangeHelper.type();
  }
}
