/*
 * Base for local PolicyFactory objects; each _ids call returns a fresh copy of the one id.
 */
package org.omg.PortableInterceptor;

public abstract class _PolicyFactoryLocalBase
    extends org.omg.CORBA.LocalObject
    implements PolicyFactory
{
  private String[] _type_ids = {
    "IDL:omg.org/PortableInterceptor/PolicyFactory:1.0"};

  public String[] _ids() { return _type_ids.clone(); }
}
