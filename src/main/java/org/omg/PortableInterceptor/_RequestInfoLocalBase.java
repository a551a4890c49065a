/*
 * Base for local RequestInfo objects, advertising the RequestInfo repository id through _ids.
 */
package org.omg.PortableInterceptor;

public abstract class _RequestInfoLocalBase
    extends org.omg.CORBA.LocalObject
    implements RequestInfo
{
  private String[] _type_ids = {
    "IDL:omg.org/PortableInterceptor/RequestInfo:1.0"};

  public String[] _ids() { return _type_ids.clone(); }
}
