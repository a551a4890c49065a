/*
 * Combines untyped object wrappers into one: pre_method calls each in insertion order with its own
 * closure, and post_method calls them in reverse. Between the two calls, the per-wrapper closures
 * are kept in the caller's closure object.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.orb.ORB;

import java.util.Vector;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;

public class ChainUntypedObjectWrapper implements UntypedObjectWrapper {

    private java.util.Vector _interceptors = new Vector();
    private com.mivotro.vbroker.orb.ORB _orb;

    ChainUntypedObjectWrapper(com.mivotro.vbroker.orb.ORB orb) {
        super();
        this._orb = orb;
    }

    void add(UntypedObjectWrapper i) {
        this._interceptors.addElement(i);
    }

    public void pre_method(java.lang.String operation, org.omg.CORBA.Object target, Closure closure) {
        int n = _interceptors.size();
        ChainUntypedObjectWrapperClosure[] closures = new ChainUntypedObjectWrapperClosure[n];
        for (int i = 0; i < n; i++) {
            closures[i] = new ChainUntypedObjectWrapperClosure();
        }
        closure.object = closures;
        // A wrapper is recorded just before its pre_method runs. If wrapper i throws, the later
        // entries keep a null interceptor, and post_method skips them while still calling i and
        // the ones before it.
        for (int i = 0; i < n; i++) {
            closures[i].interceptor = (UntypedObjectWrapper) this._interceptors.elementAt(i);
            closures[i].interceptor.pre_method(operation, target, closures[i].closure);
        }
    }

    public void post_method(java.lang.String operation, org.omg.CORBA.Object target, org.omg.CORBA.Environment env, Closure closure) {
        if (closure.object == null) {
            throw new INTERNAL();
        }
        ChainUntypedObjectWrapperClosure[] closures = (ChainUntypedObjectWrapperClosure[]) closure.object;

        // A runtime exception from a wrapper is stored in env and the rest still run; after the
        // loop, any runtime exception in env is thrown, including one that was there beforehand.
        for (int i = closures.length - 1; i >= 0; i--) {
            if (closures[i].interceptor != null) {
                try {
                    closures[i].interceptor.post_method(operation, target, env, closures[i].closure);
                } catch (RuntimeException e) {
                    env.exception(e);
                }
            }
        }

        if (env.exception() instanceof RuntimeException) {
            throw (RuntimeException) env.exception();
        }
    }
}
