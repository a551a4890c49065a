package com.mivotro.vbroker.URLNaming;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.InterceptorExt.URLInterceptor;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;

/**
 * URL interceptor that resolves the URLs of its subclass's protocols through the ORB's URL naming
 * resolver; subclasses name the protocols.
 */
public abstract class URLInterceptorAdapter implements URLInterceptor
{
  protected ORB _orb;

  public URLInterceptorAdapter(ORB orb) {
    _orb = orb;
  } // ctor

  public IORValue resolve(String url) {
    try {
      // The resolver is looked up again on every call; no reference is kept between calls.
      Resolver resolver = ResolverHelper.narrow(_orb.resolve_initial_references(Init.serviceName));
      return _orb.objectToIor(resolver.locate(url));
    }
    catch (org.omg.CORBA.UserException e) {
      throw new BAD_PARAM(e.toString());
    }
  } // resolve
}
