/*
 * Base for local ORBInitializer objects, reporting the single ORBInitializer repository id through
 * _ids.
 */
package org.omg.PortableInterceptor;

public abstract class _ORBInitializerLocalBase
    extends org.omg.CORBA.LocalObject
    implements ORBInitializer
{
  private String[] _type_ids = {
    "IDL:omg.org/PortableInterceptor/ORBInitializer:1.0"};

  public String[] _ids() { return _type_ids.clone(); }
}
