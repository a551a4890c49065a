/*
 * Abstract CORBA valuetype that extends ImplementationDef with abstract accessor pairs for a
 * service name, an octet id and an activator reference, leaving storage to a concrete subclass.
 * Its TypeCode and marshalling come through ActivationImplDefHelper and the base class.
 */
package com.mivotro.vbroker.extension;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.StreamableValue;

public abstract class ActivationImplDef
  extends com.mivotro.vbroker.extension.ImplementationDef implements StreamableValue
{
  private static final long serialVersionUID=1L;

  /**
   * The truncatable repository ids reported for this value; only its own id is listed.
   */
  private static String[] _truncatable_ids = {
    "IDL:mivotro.com/extension/ActivationImplDef:1.0"
  };
          

  public ActivationImplDef () {
    super();
  }

  public abstract String service_name();
  public abstract void service_name(String arg);

  public abstract byte[] id();
  public abstract void id(byte[] arg);

  public abstract com.mivotro.vbroker.extension.Activator activator_obj();
  public abstract void activator_obj(com.mivotro.vbroker.extension.Activator arg);

  public String toString()
  {
    StringBuffer returnBuffer = new StringBuffer("valuetype com.mivotro.vbroker.extension.ActivationImplDef {");
    
    returnBuffer.append("}");
    return returnBuffer.toString();
  }
  
  public TypeCode _type()
  {
    return ActivationImplDefHelper.type();
  }

  /**
   * Delegates to ImplementationDef and adds no reads of its own.
   */
  public void _read(org.omg.CORBA.portable.InputStream _istream)
  {
      super._read(_istream);
    
  }

  public void _write(org.omg.CORBA.portable.OutputStream _ostream)
  {
      super._write(_ostream);
    
  }

 public String [] _truncatable_ids() {
    return _truncatable_ids;
  }
}
