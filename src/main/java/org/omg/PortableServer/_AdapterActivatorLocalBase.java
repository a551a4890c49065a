/*
 * Base for AdapterActivator objects implemented locally; _ids reports the single repository id
 * below.
 */
package org.omg.PortableServer;

public abstract class _AdapterActivatorLocalBase
    extends org.omg.CORBA.LocalObject
    implements AdapterActivator
{
  private String[] _type_ids = {
    "IDL:omg.org/PortableServer/AdapterActivator:1.0"};

  /**
   * Hands out a clone so a caller cannot change this object's id array.
   */
  public String[] _ids() { return _type_ids.clone(); }
}
