/*
 * Concrete ActivationImplDef that keeps its three values in private fields, sets them in the
 * constructor and returns them from the getters.
 */
package com.mivotro.vbroker.extension;

import com.mivotro.vbroker.orb.OctetSequence;

public class ActivationImplDefImpl
  extends ActivationImplDef
{
  private String _service_name;
  private byte[] _id;
  private com.mivotro.vbroker.extension.Activator _activator_obj;

  public ActivationImplDefImpl(String service_name,
                             byte[] id,
                             com.mivotro.vbroker.extension.Activator activator_obj)
  {
    _service_name = service_name;
    // The array reference is stored as given, so later changes the caller makes to that array show
    // through id().
    _id = id;
    _activator_obj = activator_obj;
  }

  public String service_name()
  {
    return _service_name;
  }

  public void service_name(String arg)
  {
  }


  public void id(byte[] arg)
  {
    _id = arg;
  }

  public byte[] id()
  {
    return _id;
  }


  public com.mivotro.vbroker.extension.Activator activator_obj()
  {
    return _activator_obj;
  }

  public void activator_obj(com.mivotro.vbroker.extension.Activator arg)
  {
  }

  public String toString()
  {
    // The id bytes are rendered through OctetSequence, while a null service name or activator is
    // printed as null.
    return "ActivationImplDefImpl[" +
      "service_name=" + _service_name +
      "id=" + new OctetSequence(_id)  +
      "activator_obj=" + _activator_obj +      
      "]";
  }


}
