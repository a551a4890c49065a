/*
 * Local-object base for ORBInitInfoExt; _ids() returns a fresh copy of its two repository ids, the
 * most derived id first and then the standard ORBInitInfo id.
 */
package com.mivotro.vbroker.PortableInterceptor;

public abstract class _ORBInitInfoExtLocalBase
  extends org.omg.CORBA.LocalObject
  implements ORBInitInfoExt
{
  private String[] _type_ids = {
    "IDL:mivotro.com/PortableInterceptorPrivate/ORBInitInfoExt:1.0", "IDL:omg.org/PortableInterceptor/ORBInitInfo:1.0"};

  public String[] _ids ()
  {
    return _type_ids.clone ();
  }

} // class _ORBInitInfoExtLocalBase
