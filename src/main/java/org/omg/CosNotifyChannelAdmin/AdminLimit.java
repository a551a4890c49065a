/*
 * Pairs a limit name with a value held in a CORBA Any; the no-argument constructor sets name to
 * empty and leaves value null.
 */
package org.omg.CosNotifyChannelAdmin;

public final class AdminLimit implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;
  public String name = null;
  public org.omg.CORBA.Any value = null;

  public AdminLimit ()
  {
    name = "";
  } // ctor

  public AdminLimit (String _name, org.omg.CORBA.Any _value)
  {
    name = _name;
    value = _value;
  } // ctor

} // class AdminLimit
