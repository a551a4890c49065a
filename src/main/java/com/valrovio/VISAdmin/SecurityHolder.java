/*
 * Holder for Security out and inout parameters. _read and _write go through SecurityHelper, so
 * value is a narrowed reference after a read and may be null on a write.
 */
package com.valrovio.VISAdmin;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class SecurityHolder implements Streamable
{
  public Security value;
  
  public SecurityHolder()
  {
  }
  
  public SecurityHolder(Security val)
  {
    value = val;
  }
  
  public void _read(InputStream _is)
  {
    value = SecurityHelper.read(_is);
  }
  
  public void _write(OutputStream _os)
  {
    SecurityHelper.write(_os,value);
  }
  
  public TypeCode _type()
  {
    return SecurityHelper.type();
  }
}
