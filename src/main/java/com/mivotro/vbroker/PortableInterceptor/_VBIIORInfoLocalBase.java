/*
 * Local-object base for VBIIORInfo; _ids() returns a fresh copy of three repository ids, ordered
 * from most derived, through IORInfoExt, to the standard IORInfo.
 */
package com.mivotro.vbroker.PortableInterceptor;

public abstract class _VBIIORInfoLocalBase
  extends org.omg.CORBA.LocalObject
  implements VBIIORInfo
{
  private String[] _type_ids = {
    "IDL:mivotro.com/PortableInterceptorPrivate/VBIIORInfo:1.0", "IDL:mivotro.com/PortableInterceptorExt/IORInfoExt:1.0", "IDL:omg.org/PortableInterceptor/IORInfo:1.0"};

  public String[] _ids ()
  {
    return _type_ids.clone ();
  }

} // class _VBIIORInfoLocalBase
