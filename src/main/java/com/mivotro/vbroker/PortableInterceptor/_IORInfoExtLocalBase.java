/*
 * Local-object base for IORInfoExt; _ids() returns a fresh copy of its two repository ids, the
 * extension id first and then the standard IORInfo id.
 */
package com.mivotro.vbroker.PortableInterceptor;

public abstract class _IORInfoExtLocalBase
  extends org.omg.CORBA.LocalObject
  implements IORInfoExt
{
  private String[] _type_ids = {
    "IDL:mivotro.com/PortableInterceptorExt/IORInfoExt:1.0", "IDL:omg.org/PortableInterceptor/IORInfo:1.0"};

  public String[] _ids ()
  {
    return _type_ids.clone ();
  }

} // class _IORInfoExtLocalBase
