/*
 * When the ORB's web-service flag is on, this loader writes the properties for a "ws" server
 * engine and then registers a listener factory under the name "WS" that builds the web-service
 * Listener. setWSProperties reads the vbroker.ws.* settings, each with a fallback value, and
 * copies them into vbroker.se.ws.* entries in the "Default" property source, describing one
 * connection manager named ws_ts with a socket manager, a thread-session dispatcher and an axis
 * servlet. The properties are written before the factory is added. init_complete and shutdown do
 * nothing.
 */
package com.borland.vbroker.ws;

import com.mivotro.vbroker.ProtocolEngine.ListenerFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;

/**
 * Loader class for Web Services.
 */
public class Init
    implements ServiceLoader
{
    public void init (ORB orb)
    {
        // The cast ties this loader to the vendor ORB class; any other ORB implementation throws
        // ClassCastException here.
        final com.mivotro.vbroker.orb.ORB inst = (com.mivotro.vbroker.orb.ORB) orb;

        // If ws is NOT enabled, just return
        if (inst._enableWS == false) {
            // With the flag off, neither properties nor listener factory are added.
            return;
        }

        // A BAD_PARAM thrown here for a conflicting default engine ends init before the listener
        // factory is registered.
        setWSProperties(inst);

        // "WS" is the same value written to vbroker.se.ws.scm.ws_ts.listener.type below.
        inst.protocolManager().addListener ("WS", new ListenerFactory () {
            public com.mivotro.vbroker.ProtocolEngine.Listener create (ServerConnectionManager scm, String name,
                                    String prefix)
            {
                // The prefix argument is not used; name is what Listener treats as its property
                // prefix.
                return new com.borland.vbroker.ws.Listener(inst, scm, name);
            }
        });

        if (inst._logger!=null && inst._logger.isLoggingAllowed(VBLogLevel.INFO))
            inst._logger.info(null, "HIOP package has been initialized");
    }

    public void init_complete (ORB orb)
    {
    }

    public void shutdown (ORB orb)
    {
    }

    protected void setWSProperties(com.mivotro.vbroker.orb.ORB orb) {
        PropertyManager propMgr = orb.getPropertyManager();

        try {

            // With no default engine named, the method returns before writing any vbroker.se.ws.*
            // property.
            String dfProp = propMgr.getString("vbroker.se.default", null);
            if (dfProp == null || dfProp.equals("")) {
                // To have a WS listener, vbroker.se.default must be set
                return;
            }

            // String.matches tests the whole string, so only a value of exactly "iiop_tp" is
            // extended; a value such as "iiop_tp,hiop" is left as it is, and the ws properties
            // below are still written.
            if (dfProp.matches("iiop_tp")) {
                // A value that came from any source other than "Default" counts as user-set, and
                // extending it is refused.
                if (!propMgr.getPropertyChain().isOnlyDefinedInSource("vbroker.se.default", "Default")) {
                    throw new BAD_PARAM ("WS server engine is not started. " +
                                         "vbroker.se.default conflicts with vbroker.ws.enable");
                }
                // For example "iiop_tp" becomes "iiop_tp,ws".
                propMgr.setProperty("vbroker.se.default", dfProp+",ws");
            }

            // The fallback is the four-letter string "null", not a null reference.
            String wsHost = propMgr.getString("vbroker.ws.listener.host",
                                              "null");
            String ports = propMgr.getString("vbroker.ws.listener.port",
                                             "80");
            String connectionMax = propMgr.getString("vbroker.ws.connectionMax",
                                                     "0");
            String connectionMaxIdle = propMgr.getString("vbroker.ws.connectionMaxIdle",
                                                         "0");
            String scm = propMgr.getString("vbroker.ws.listener.type",
                                           "http");
            String threadMax = propMgr.getString("vbroker.ws.dispatcher.threadMax",
                                                 "0");
            String threadMin = propMgr.getString("vbroker.ws.dispatcher.threadMin",
                                                      "0");
            String threadMaxIdle = propMgr.getString("vbroker.ws.dispatcher.threadMaxIdle",
                                                     "300");

            propMgr.addProperty ("vbroker.se.ws.scms", "ws_ts", "Default");
            propMgr.addProperty ("vbroker.se.ws.host", wsHost, "Default");
            propMgr.addProperty ("vbroker.se.ws.proxyHost", "null", "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.servlet", "axis",
                                 "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.root",
                                 scm+"://"+wsHost+":"+ports,
                                 "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.servlet.axis.class",
                                 "org.apache.axis.transport.http.AxisServlet",
                                 "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.listener.port",
                                 ports, "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.servletList",
                                 "orb", "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.manager.type",
                                 "Socket", "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.dispatcher.type",
                                 "ThreadSession", "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.dispatcher.threadMax",
                                 threadMax, "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.dispatcher.threadMin",
                                 threadMin, "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.dispatcher.threadMaxIdle",
                                 threadMaxIdle, "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.listener.type", "WS",
                                 "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.manager.connectionMax",
                                 connectionMax, "Default");
            propMgr.addProperty ("vbroker.se.ws.scm.ws_ts.manager.connectionMaxIdle",
                                 connectionMaxIdle, "Default");
        }
        catch (BAD_PARAM ex) {
            // Rethrown so the engine conflict reaches init; any other exception is dropped,
            // leaving whichever properties were already added.
            throw ex;
        }
        catch (Exception ex) {
        }

    }

    boolean isPropertyDefined(PropertyManager propMgr, String propName) {
        // Only vbroker.se.ws.scms is read; true when it holds anything other than the string
        // "null".
        String value = propMgr.getString("vbroker.se.ws.scms", "null");
        if (value != null && !value.equals("null")) {
            return true;
        }
        return false;
    }

}
