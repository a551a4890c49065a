/*
 * Applies the gatekeeper's access controllers to its outgoing binds. bind runs each object
 * controller against the client connection of the current server thread. If any operation
 * controllers exist, bind_succeeded adds a request interceptor that runs them before each
 * operation on the bound target is marshalled. Calls made on threads that are not serving a TCP
 * client pass without checks.
 */
package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.gatekeeper.LOG;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptor;
import com.mivotro.vbroker.interceptor.ClientRequestInterceptorManager;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;

import org.omg.CORBA.Environment;
import org.omg.CORBA.NO_PERMISSION;

/**
*   The gatekeeper's access control at its binds to the targets it forwards to: a client whose
*   object access the controllers refuse gets NO_PERMISSION at the bind, and each bound target
*   gets a client interceptor that checks every operation the same way.
*/
class Factory implements BindInterceptor {
    ORB _orb;
    AccessControlManager _manager;

    Factory(ORB orb, AccessControlManager manager) {
        _orb = orb;
        _manager = manager;
    }

    /** the client whose request the gatekeeper is serving on this thread, null on others */
    TcpConnectionInfo client() {
        // The result is the connection of the request this thread is serving. Anything that is not
        // a TcpConnectionInfo, including null, means there is no client to check.
        Object connection = ServerThreadInfo.instance(_orb).getConnection();
        return connection instanceof TcpConnectionInfo ? (TcpConnectionInfo) connection : null;
    }

    /**
     * Returns null in every case; only a thrown NO_PERMISSION stops the bind.
     */
    public IORValue bind(IORValue ior, org.omg.CORBA.Object target, boolean rebind, Closure closure) {
        TcpConnectionInfo ci = client();
        if (ci == null)
            return null;
        for (Enumeration e = _manager.getObjectAccessControllers().elements(); e.hasMoreElements();) {
            ObjectAccessController ac = (ObjectAccessController) e.nextElement();
            // The controllers are asked in the order of their collection, and the first refusal
            // ends the loop. All of them must accept before the bind goes on.
            if (!ac.isObjectAccessible(ci, target, null, null))
                throw new NO_PERMISSION("Access to the object is denied by the gatekeeper");
        }
        return null;
    }

    public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object target, Closure closure) {
        return null;
    }

    public void bind_succeeded(IORValue ior, org.omg.CORBA.Object target, int profileIndex,
                               InterceptorManagerControl control, Closure closure) {
        // Without operation controllers at bind time, no interceptor is added. This target's
        // operations then stay unchecked even if controllers are added later.
        if (_manager.getOperationAccessControllers().isEmpty())
            return;
        ((ClientRequestInterceptorManager) control.get_manager("ClientRequest")).add(new ClientRequestInterceptor() {
            public void preinvoke_premarshal(org.omg.CORBA.Object target, String operation,
                                             ServiceContextListHolder service_contexts, Closure closure) {
                // The client is looked up again on each call, so it is the one served by the
                // calling thread, not the one seen at bind time.
                TcpConnectionInfo ci = client();
                if (ci == null)
                    return;
                for (Enumeration e = _manager.getOperationAccessControllers().elements(); e.hasMoreElements();) {
                    OperationAccessController ac = (OperationAccessController) e.nextElement();
                    // This runs before marshalling, so a refusal throws before anything is sent.
                    // The controllers see the service contexts of the outgoing request.
                    if (!ac.isOperationAccessible(ci, null, target, operation, service_contexts.value)) {
                        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                            LOG._logger.debug("Operation " + operation + " is denied to " + ci.getHostName());
                        throw new NO_PERMISSION("Access to operation " + operation + " is denied by the gatekeeper");
                    }
                }
            }

            // The remaining hooks do nothing, because the check needs only the premarshal point.
            public void preinvoke_postmarshal(org.omg.CORBA.Object target, OutputStream payload, Closure closure) {
            }

            public void postinvoke(org.omg.CORBA.Object target, ServiceContext[] service_contexts,
                                   InputStream payload, Environment env, Closure closure) {
            }

            public void exception_occurred(org.omg.CORBA.Object target, Environment env, Closure closure) {
            }
        });
    }

    public void exception_occurred(IORValue ior, org.omg.CORBA.Object target, Environment env, Closure closure) {
    }
}
