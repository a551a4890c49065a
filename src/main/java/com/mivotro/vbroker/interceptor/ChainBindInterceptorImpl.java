/*
 * Fans each bind callback out to a list of bind interceptors that update can swap at any time.
 * Every call takes one snapshot of the list through the synchronized interceptors(). It then uses
 * closures() to find or create the per-interceptor closures stored in the binding's own closure,
 * and calls the interceptors in array order, passing closures[i] to interceptor i.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.IOP.IORValue;

import org.omg.CORBA.Environment;
import org.omg.CORBA.ORB;

/**
 * Calls the registered bind interceptors in order; each one keeps its own closure for a binding.
 * An IOR that one interceptor hands back is what the next one sees, and what the chain returns.
 */
class ChainBindInterceptorImpl implements BindInterceptor {

    private ORB _orb;
    private BindInterceptor[] _interceptors;

    ChainBindInterceptorImpl(ORB orb, BindInterceptor[] interceptors) {
        _orb = orb;
        _interceptors = interceptors;
    }

    /**
     * Replacing the array instead of editing it lets calls already running keep the list they
     * started with.
     */
    synchronized void update(BindInterceptor[] interceptors) {
        _interceptors = interceptors;
    }

    private synchronized BindInterceptor[] interceptors() {
        return _interceptors;
    }

    /**
     * The closures of the interceptors, made on the binding's first call.
     */
    private Closure[] closures(Closure closure, int n) {
        Closure[] closures = (Closure[]) closure.object;
        // Grows the stored array when interceptors were added since the binding's first call,
        // keeping existing closures by index; a shorter list reuses the longer array unchanged.
        if (closures == null || closures.length < n) {
            Closure[] grown = new Closure[n];
            for (int i = 0; i < n; i++)
                grown[i] = closures != null && i < closures.length ? closures[i] : new Closure();
            closure.object = closures = grown;
        }
        return closures;
    }

    public IORValue bind(IORValue ior, org.omg.CORBA.Object target, boolean rebind, Closure closure) {
        BindInterceptor[] list = interceptors();
        Closure[] closures = closures(closure, list.length);
        IORValue result = null;
        for (int i = 0; i < list.length; i++) {
            // Example: with three interceptors, if the second returns B and the others return
            // null, the third sees B and the chain returns B; if all return null, the chain
            // returns null.
            IORValue next = list[i].bind(result != null ? result : ior, target, rebind, closures[i]);
            if (next != null)
                result = next;
        }
        return result;
    }

    public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object target, Closure closure) {
        BindInterceptor[] list = interceptors();
        Closure[] closures = closures(closure, list.length);
        IORValue result = null;
        for (int i = 0; i < list.length; i++) {
            IORValue next = list[i].bind_failed(result != null ? result : ior, target, closures[i]);
            if (next != null)
                result = next;
        }
        return result;
    }

    public void bind_succeeded(IORValue ior, org.omg.CORBA.Object target, int profileIndex,
                               InterceptorManagerControl control, Closure closure) {
        BindInterceptor[] list = interceptors();
        Closure[] closures = closures(closure, list.length);
        for (int i = 0; i < list.length; i++)
            list[i].bind_succeeded(ior, target, profileIndex, control, closures[i]);
    }

    public void exception_occurred(IORValue ior, org.omg.CORBA.Object target, Environment env, Closure closure) {
        BindInterceptor[] list = interceptors();
        Closure[] closures = closures(closure, list.length);
        for (int i = 0; i < list.length; i++)
            list[i].exception_occurred(ior, target, env, closures[i]);
    }
}
