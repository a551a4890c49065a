/*
 * Server-side request interceptor that, in demo mode, logs the incoming operation name at debug
 * level and logs it again when the request fails. preinvoke saves the operation in closure.object,
 * and exception_occurred reads it from there to name the failed operation. The two postinvoke
 * hooks do nothing.
 */
package com.mivotro.vbroker.gatekeeper.trace;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ForwardRequestException;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Environment;

public class ServerTraceInterceptor implements ServerRequestInterceptor {
  ORB _orb;
  boolean _demo;

  public ServerTraceInterceptor(ORB orb, boolean demoMode) {
    _orb = orb;
    _demo = demoMode;
  }

  public void preinvoke(org.omg.CORBA.Object para, String operation, ServiceContext[] context,
                        InputStream in,  Closure closure) throws ForwardRequestException {
    // The operation is saved even when demo mode is off.
    closure.object = operation;
    if (_demo) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("\"" + closure.object + "\".");
      }
    }
  }

  public void postinvoke_premarshal( org.omg.CORBA.Object para, ServiceContextListHolder serv,
                          Environment excep, Closure closure) {
  }

  public void postinvoke_postmarshal(org.omg.CORBA.Object para, OutputStream outputStream,Closure closure) {
  }

  public void exception_occurred(org.omg.CORBA.Object para, Environment excep, Closure closure) {
    if (_demo) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        // Prints the operation name that preinvoke saved in this closure.
        LOG._logger.debug("\"" + closure.object + "\" failed.");
      }
    }
  }
}
