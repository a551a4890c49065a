/*
 * Base for local Current objects, reporting both the interceptor Current and the CORBA Current
 * ids.
 */
package org.omg.PortableInterceptor;

public abstract class _CurrentLocalBase
    extends org.omg.CORBA.LocalObject
    implements Current
{
  private String[] _type_ids = {
    "IDL:omg.org/PortableInterceptor/Current:1.0",
    "IDL:omg.org/CORBA/Current:1.0"};

  public String[] _ids() { return _type_ids.clone(); }
}
