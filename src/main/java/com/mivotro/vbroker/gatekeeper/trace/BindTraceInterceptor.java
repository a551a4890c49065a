/*
 * Bind interceptor that installs request tracing. After each successful bind to a non-local CORBA
 * object, it adds a new ClientTraceInterceptor with the same demo flag to that binding's
 * ClientRequest interceptor manager. In demo mode it also logs the object key of the IOR's first
 * profile at debug level. The other hooks do nothing.
 */
package com.mivotro.vbroker.gatekeeper.trace;

import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptorManager;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Environment;

public class BindTraceInterceptor implements BindInterceptor {
  boolean _demo;
  ORB _orb;

  public BindTraceInterceptor(ORB orb, boolean demoMode) {
    _orb = orb;
    _demo = demoMode;
  }

  public IORValue bind(IORValue ior, org.omg.CORBA.Object para, boolean is_client_side,
                          Closure closure) {
    return null;
  }

  public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object para, Closure closure) {
    return null;
  }

  public void bind_succeeded(IORValue ior, org.omg.CORBA.Object para,
                              int action, InterceptorManagerControl control, Closure closure) {
    // Objects outside the product's CORBA.Object type, and objects that report _is_local, get no
    // tracing.
    if (!(para instanceof com.mivotro.vbroker.CORBA.Object)) {
      return;
    }
    if (((com.mivotro.vbroker.CORBA.Object)para)._is_local()) {
      return;
    }

    if (_demo) {
      // target stays empty when the IOR has no profiles or its first profile is not a
      // ProfileBodyValue, so a failure here only affects the log line and never the bind.
      String target = "";
      try {
        ProfileBodyValue pbv = (ProfileBodyValue)ior.profiles[0];
        target = pbv.object_key.toString();
      }
      catch (ArrayIndexOutOfBoundsException ex) {}
      catch (ClassCastException ex) {}
      if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
        LOG._logger.debug("bound to " + target);
      }
    }
    // A new client interceptor is added for each successful bind, even when demo mode is off.
    ClientRequestInterceptorManager mgr = (ClientRequestInterceptorManager)control.get_manager("ClientRequest");
    mgr.add(new ClientTraceInterceptor(_orb, _demo));
  }

  public void exception_occurred(IORValue ior, org.omg.CORBA.Object para, Environment excep,
                                 Closure closure) {
  }
}
