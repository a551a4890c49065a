/*
 * Wraps a MessageInContext so it can be passed by reference or placed in an Any, leaving stream
 * work and the TypeCode to MessageInContextHelper.
 */
package org.omg.CSI;

public final class MessageInContextHolder implements org.omg.CORBA.portable.Streamable
{
  public org.omg.CSI.MessageInContext value;

  public MessageInContextHolder() { }

  public MessageInContextHolder(org.omg.CSI.MessageInContext initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = MessageInContextHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    MessageInContextHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return MessageInContextHelper.type();
  }
}
