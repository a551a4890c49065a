package com.mivotro.vbroker.URLNaming;

import com.mivotro.vbroker.orb.ORB;

/**
 * URL interceptor adapter that delegates to a dotnet protocol handler, if one
 * can be loaded.
 */
public class DotnetURLIntAdapter extends URLInterceptorAdapter {
  /**
   * Shared across all adapters; loaded at most once per class loader.
   */
  private static URLHandler _handler;
  private static boolean _attempted;
  
  public DotnetURLIntAdapter(ORB orb) {
    super(orb);
    createDotnetHandler();
  } // ctor

  /**
   * Returns the URL protocols that this handler supports.
   */
  public String[] supportedProtocols() {
    // With no handler loaded, no protocols are advertised.
    return _handler==null ? new String[0] : _handler.GetSupportedProtocols();
  } // supportedProtocols

  static URLHandler getHandler() {
    createDotnetHandler();
    return _handler;
  } // getHandler

  private static void createDotnetHandler() {
    // _attempted is set even when loading fails, so a missing class is not retried on every call.
    if (_handler==null && !_attempted) {
      synchronized (DotnetURLIntAdapter.class)
      {
        if (_handler==null && !_attempted) {
          try {
            // Any failure to load or instantiate leaves _handler null.
            _handler = (URLHandler) Class.forName("Janeva.URLNaming.DotnetURLHandler").newInstance();
          }
          catch (Exception e) {
          }
          finally {
            _attempted = true;
          }
        }
      }
    }
  } // createDotnetHandler
}
