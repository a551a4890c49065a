/*
 * Base for local IORInfo objects; _ids returns a copy, so callers cannot alter the stored id.
 */
package org.omg.PortableInterceptor;

public abstract class _IORInfoLocalBase
    extends org.omg.CORBA.LocalObject
    implements IORInfo
{
  private String[] _type_ids = {
    "IDL:omg.org/PortableInterceptor/IORInfo:1.0"};

  public String[] _ids() { return _type_ids.clone(); }
}
