/*
 * Client-side request interceptor that, in demo mode, logs the operation name at debug level when
 * a request starts and again when it fails. preinvoke_premarshal saves the operation in
 * closure.object. exception_occurred reads it back from there to name the failed operation. The
 * other hooks do nothing.
 */
package com.mivotro.vbroker.gatekeeper.trace;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Environment;

public class ClientTraceInterceptor implements ClientRequestInterceptor {
  ORB _orb;
  boolean _demo;

  public ClientTraceInterceptor(ORB orb, boolean demoMode) {
    _orb = orb;
    _demo = demoMode;
  }

  public void preinvoke_premarshal( org.omg.CORBA.Object para, String operation,
                 ServiceContextListHolder context, Closure closure) {
    // The operation is saved even when demo mode is off.
    closure.object = operation;
    if (_demo) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("\"" + closure.object + "\".");
      }
    }
  }

  public void preinvoke_postmarshal(org.omg.CORBA.Object para,
        OutputStream outputStream, Closure closure) {
  }

  public void postinvoke(org.omg.CORBA.Object para, ServiceContext[] context,
                          InputStream in, Environment excep, Closure closure) {
  }

  public void exception_occurred(org.omg.CORBA.Object para, Environment excep, Closure closure) {
    if (_demo) {
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        // Prints the operation name that preinvoke_premarshal saved in this closure.
        LOG._logger.debug("\"" + closure.object + "\" failed.");
      }
    }
  }
}
