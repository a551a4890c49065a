/*
 * Base for local Interceptor objects, whose only repository id is the Interceptor one.
 */
package org.omg.PortableInterceptor;

public abstract class _InterceptorLocalBase
    extends org.omg.CORBA.LocalObject
    implements Interceptor
{
  private String[] _type_ids = {
    "IDL:omg.org/PortableInterceptor/Interceptor:1.0"};

  public String[] _ids() { return _type_ids.clone(); }
}
