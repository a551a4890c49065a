/*
 * Base for local ORBInitInfo objects; _ids copies the id array before handing it out.
 */
package org.omg.PortableInterceptor;

public abstract class _ORBInitInfoLocalBase
    extends org.omg.CORBA.LocalObject
    implements ORBInitInfo
{
  private String[] _type_ids = {
    "IDL:omg.org/PortableInterceptor/ORBInitInfo:1.0"};

  public String[] _ids() { return _type_ids.clone(); }
}
