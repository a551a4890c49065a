/*
 * Root abstract valuetype with no state of its own: _read and _write have empty bodies, so
 * marshalling it moves no fields. Its TypeCode comes from ImplementationDefHelper, and
 * ActivationImplDef builds on it.
 */
package com.mivotro.vbroker.extension;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.StreamableValue;

public abstract  class ImplementationDef
  implements StreamableValue
{
  private static final long serialVersionUID=1L;

  private static String[] _truncatable_ids = {
    "IDL:mivotro.com/extension/ImplementationDef:1.0"
  };

  public ImplementationDef () {
    super();
  }

  public String toString()
  {
    StringBuffer returnBuffer = new StringBuffer("valuetype com.mivotro.vbroker.extension.ImplementationDef {");

    returnBuffer.append("}");
    return returnBuffer.toString();
  }

  public TypeCode _type()
  {
    return ImplementationDefHelper.type();
  }

  public void _read(org.omg.CORBA.portable.InputStream _istream)
  {
  }

  public void _write(org.omg.CORBA.portable.OutputStream _ostream)
  {
  }

 public String [] _truncatable_ids() {
    return _truncatable_ids;
  }
}
