/*
 * Abstract value type with no state members: _read and _write have empty bodies, so marshalling
 * carries no fields of its own, and _type and _truncatable_ids report its type identity.
 */
package org.omg.Firewall;

import org.omg.CORBA.portable.StreamableValue;

public abstract class SocksMechanismValue
  implements StreamableValue, MechanismValue
{
  private static final long serialVersionUID = 1L;

  public String toString()
  {
    StringBuffer s = new StringBuffer("valuetype org.omg.Firewall.SocksMechanismValue {");
    s.append("}");
    return s.toString();
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return SocksMechanismValueHelper.type();
  }

  public void _read(org.omg.CORBA.portable.InputStream _in)
  {
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out)
  {
  }

  private static String[] _truncatable_ids =
  {
      "IDL:org.omg/Firewall/SocksMechanismValue:1.0"
  };

  public String[] _truncatable_ids()
  {
    return _truncatable_ids;
  }
}
