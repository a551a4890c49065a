package com.mivotro.vbroker.URLNaming;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

/**
 * The servant class for interface com.mivotro.vbroker.URLNaming.Resolver. A
 * name service from a URL. Allows one to register a URL and to get back
 * references from those registered URL's, using a dotnet URL handler.
 * 
 */
public class DotnetResolver extends ResolverImpl {

  private URLHandler _handler;

  /*
   * Constructor. @param orb the vbroker's ORB implementation @param handler
   * the dotnet URL handler
   */
  DotnetResolver(ORB orb, URLHandler handler) {
    super(orb);
    _handler = handler;
  } // ctor

  /**
   * Locates what is mapped to the url.
   * 
   * @param url
   *            the URL to locate something at
   * @return the object at that URL
   */
  public org.omg.CORBA.Object locate(String url) throws InvalidURL, CommFailure, ReqFailure {
    // Without a handler no lookup is possible, so this is reported as a request failure, not a bad
    // URL.
    if (_handler == null) {
      throw new ReqFailure("The dotnet URLHandler is not initialized");
    }

    String found = _handler.FetchString(url);
    // Both null and empty results mean nothing is registered, reported as InvalidURL carrying the
    // url.
    if (found != null && found.length() > 0) {
      if (_observer != null 
          && _observer._logger != null
          && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        _observer._logger.debug( "URLNaming located IOR: " + found );
      }
      return _orb.string_to_object(found);
    }
    else {
      throw new InvalidURL(url);
    }
  } // locate

  /**
   * Registers the URL for this object regardless of the status of the url
   * binding.
   * 
   * @param url
   *            the URL to locate something at
   * @param obj
   *            the object to register
   */
  public void force_register_url(String url, org.omg.CORBA.Object obj) throws InvalidURL, CommFailure, ReqFailure {
    // The object is stringified before the handler check, so a failure there surfaces even when no
    // handler exists.
    String ior_str = _orb.object_to_string(obj);
    if (_handler == null) {
      throw new ReqFailure("The dotnet URLHandler is not initialized");
    }

    _handler.PostString(url, ior_str);

    if (_observer != null 
        && _observer._logger != null
        && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      _observer._logger.debug( "URLNaming registered " + obj + " at " + url );
    }    
  } // force_register_url

  /**
   * Registers the URL for this object. Will throw an exception if there is an
   * existing registration.
   * 
   * @param url
   *            the URL to locate something at
   * @param obj
   *            the object to register
   */
  public void register_url(String url, org.omg.CORBA.Object obj) throws InvalidURL, CommFailure, ReqFailure, AlreadyExists {
    org.omg.CORBA.Object found = null;
    try {
      // ReqFailure and CommFailure are swallowed so a failed lookup still allows registration;
      // InvalidURL (nothing registered) leaves found null so the registration proceeds.
      found = locate(url);
    } catch (InvalidURL e) {
    } catch (ReqFailure e) {
    } catch (CommFailure e) {
    }
    
    if (found != null) {
      // The existing object's string form becomes the reason.
      throw new AlreadyExists(found.toString());
    }
    
    force_register_url(url, obj);
  } // register_url

}
