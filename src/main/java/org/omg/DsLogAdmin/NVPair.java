package org.omg.DsLogAdmin;

/**
 * A named attribute value attached to a log record.
 */
public final class NVPair implements org.omg.CORBA.portable.IDLEntity
{
  private static final long serialVersionUID = 1L;

  public String name = "";
  /**
   * Unlike name, value has no default and starts null.
   */
  public org.omg.CORBA.Any value;

  public NVPair ()
  {
  }

  public NVPair (String _name, org.omg.CORBA.Any _value)
  {
    name = _name;
    value = _value;
  }
}
