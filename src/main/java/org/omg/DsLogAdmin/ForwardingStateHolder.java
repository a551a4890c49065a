package org.omg.DsLogAdmin;

public final class ForwardingStateHolder implements org.omg.CORBA.portable.Streamable
{
  public ForwardingState value;

  public ForwardingStateHolder() { }

  public ForwardingStateHolder(ForwardingState initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ForwardingStateHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ForwardingStateHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ForwardingStateHelper.type();
  }
}
