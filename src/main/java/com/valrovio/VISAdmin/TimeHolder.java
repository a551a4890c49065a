/*
 * Holder for Time used for out and inout parameters and for Any insertion. _read and _write go
 * through TimeHelper, and _type reports the cached struct TypeCode.
 */
package com.valrovio.VISAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TimeHolder implements Streamable
{
  public Time value;
  
  public TimeHolder()
  {
  }
  
  public TimeHolder(Time val)
  {
    value = val;
  }
  
  public void _read(InputStream _is)
  {
    value = TimeHelper.read(_is);
  }
  
  public void _write(OutputStream _os)
  {
    TimeHelper.write(_os,value);
  }
  
  public TypeCode _type()
  {
    return TimeHelper.type();
  }
}
