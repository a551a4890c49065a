/*
 * A CORBA Streamable holder that lets a ForwardRequestException travel as an out or inout value;
 * value starts null with the no-argument constructor, and _read, _write and _type delegate to
 * ForwardRequestExceptionHelper.
 */
package com.mivotro.vbroker.interceptor;

public final class ForwardRequestExceptionHolder implements org.omg.CORBA.portable.Streamable
{
  public ForwardRequestException value;

  public ForwardRequestExceptionHolder() { }

  public ForwardRequestExceptionHolder(ForwardRequestException initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ForwardRequestExceptionHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ForwardRequestExceptionHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ForwardRequestExceptionHelper.type();
  }
}
