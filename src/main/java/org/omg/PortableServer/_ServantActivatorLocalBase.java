/*
 * Base for ServantActivator objects implemented locally; _ids reports the single repository id
 * below.
 */
package org.omg.PortableServer;

public abstract class _ServantActivatorLocalBase
    extends org.omg.CORBA.LocalObject
    implements ServantActivator
{
  private String[] _type_ids = {
    "IDL:omg.org/PortableServer/ServantActivator:1.0"};

  /**
   * Hands out a clone so a caller cannot change this object's id array.
   */
  public String[] _ids() { return _type_ids.clone(); }
}
