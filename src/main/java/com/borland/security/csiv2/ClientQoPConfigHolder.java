/*
 * Streamable wrapper holding one ClientQoPConfig; reading, writing and the TypeCode all delegate
 * to ClientQoPConfigHelper, and value starts as null when built with no argument.
 */
package com.borland.security.csiv2;

public final class ClientQoPConfigHolder implements org.omg.CORBA.portable.Streamable
{
  public com.borland.security.csiv2.ClientQoPConfig value;

  public ClientQoPConfigHolder ()
  {
  }

  public ClientQoPConfigHolder (com.borland.security.csiv2.ClientQoPConfig initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream istream)
  {
    value = com.borland.security.csiv2.ClientQoPConfigHelper.read(istream);
  }

  public void _write (org.omg.CORBA.portable.OutputStream ostream)
  {
    com.borland.security.csiv2.ClientQoPConfigHelper.write(ostream, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.borland.security.csiv2.ClientQoPConfigHelper.type();
  }

}
