/*
 * Provides the callback manager service. init makes the ORB's ServiceResolver hand back this
 * object for the name CallbackManager, then stores two listener factories in _listeners, one for
 * the plain in-band listener and one for the SSL listener, keyed by protocol id. getListener
 * returns the factory for an id, or null if none was added. addListener replaces any factory
 * already stored under the same id. The SSL factory looks up its listener class by name only when
 * create is called.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.PseudoObject;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

public class CallbackSvc extends PseudoObject
    implements CallbackManager, ServiceLoader
{
    static final String serviceName = "CallbackManager";
    /**
     * Maps a protocol id to its CallbackListenerFactory. Being a Hashtable, it synchronizes each
     * put and get and throws on a null key or value.
     */
    Hashtable _listeners;

    public CallbackSvc()
    {
        _listeners = new Hashtable();
    }

    public void init(org.omg.CORBA.ORB orb0)
    {
        // The cast requires this package's ORB class; any other ORB fails here with
        // ClassCastException.
        final com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)orb0;

        ServiceResolverInterceptor sri = new ServiceResolverInterceptor ()
        {
            // The name is matched by exact string, and any other type id yields null.
            public org.omg.CORBA.Object resolve(String type_id)
            {
                if (type_id.equals(serviceName))
                    return CallbackSvc.this;
                return null;
            }
        };
        ((ServiceResolverInterceptorManager)orb.interceptorManager().get_manager("ServiceResolver")).add(serviceName, sri);

        // Register "in-band" listener
        CallbackListenerFactory factory = new CallbackListenerFactory()
        {
            public CallbackListener create(CallbackConnectionManager mgr,
                                           String endpoint_uri)
            {
                return new Listener(orb, mgr, endpoint_uri);
            }
        };
        addListener ("IIOPCallback", factory);

        // Register "in-band" ssl listener
        factory = new CallbackListenerFactory()
        {
            public CallbackListener create(CallbackConnectionManager mgr,
                                           String endpoint_uri)
            {
                Exception e0 = null;
                try {
                    // Reflection keeps the SSL listener optional because the class is looked up
                    // only at create time. The first constructor returned by getConstructors is
                    // called with (orb, mgr, endpoint_uri), so that constructor must accept
                    // exactly those three arguments.
                    java.lang.Class c = java.lang.Class.forName("com.borland.security.csiv2.SSLCallbackListener");
                    Constructor cons[] = c.getConstructors();
                    java.lang.Object args[] = new java.lang.Object [] { orb, mgr, endpoint_uri };
                    return (CallbackListener)cons[0].newInstance(args);
                } catch (Exception e) {
                    e0 = e;
                }

                // Reached only after the catch has set e0. Any failure, such as a missing class, a
                // mismatched constructor or a constructor that throws, becomes CORBA INITIALIZE
                // carrying the cause's text.
                throw new INITIALIZE ("No SSL package is available: "
                                      + e0.toString());
            }
        };
        addListener ("SSLCallback", factory);
    }

    public CallbackListenerFactory getListener(String iiop_proto_id)
    {
        return (CallbackListenerFactory) _listeners.get(iiop_proto_id);
    }

    public void addListener(String iiop_proto_id,
                            CallbackListenerFactory factory)
    {
        _listeners.put(iiop_proto_id, factory);
    }


    public void init_complete(org.omg.CORBA.ORB orb)
    {
    }

    public void shutdown(org.omg.CORBA.ORB orb)
    {
    }
}
