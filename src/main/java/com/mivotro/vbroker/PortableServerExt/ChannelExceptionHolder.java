/*
 * Holds one ChannelException for out and inout parameters. _read and _write hand the marshaling to
 * ChannelExceptionHelper, and _type returns that helper's TypeCode.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class ChannelExceptionHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until the constructor or _read sets it.
   */
  public ChannelException value;

  public ChannelExceptionHolder() { }

  public ChannelExceptionHolder(ChannelException initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ChannelExceptionHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ChannelExceptionHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ChannelExceptionHelper.type();
  }
}
