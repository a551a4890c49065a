/*
 * A server socket is bound for the web-service connection manager, trying successive ports within
 * a configured range until one binds. A WSResourceManager is then built from the manager's
 * property prefix, and, when the engine has no profile yet, one carrying the host and port 0 is
 * installed. createPA hands each accepted connection to a web-service ProtocolAdapterImpl, all
 * sharing this listener's resource manager.
 */
package com.borland.vbroker.ws;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;

/**
 *  Listener that accepts connections for web service requests.
 */
public class Listener extends com.mivotro.vbroker.HIOP.Listener
{
    /**
     * One instance, shared by every adapter this listener creates.
     */
    WSResourceManager _resMgr;

    /**
     * Create a new WS Listener and bind its server socket.
     *
     * @param orb the ORB instance which will use this listener.
     * @param scm ServerConnectionManager instance.
     * @param scmName ServerConnectionManager property prefix.
     */
    public Listener (final ORB orb, ServerConnectionManager scm,String scmName)
    {
        _orb = orb;
        _scm = scm;
        orb.getRegistry().registerSeLoggerObserver(this);

        PropertyManager propMgr = _orb.getPropertyManager();
        propMgr.registerObserver(this, scmName+"port", PropertyManager.READONLY_IN_SESSION );
        propMgr.registerObserver(this, scmName+"proxyPort", PropertyManager.READONLY_IN_SESSION );
        // Absent range means a single port.
        _portRange = propMgr.getInt(scmName+"portRange", 0);
        // The sum test catches int overflow, for example Integer.MAX_VALUE plus a range of 1 wraps
        // to a negative value.
        if (_port < 0 || _portRange < 0 || (_port + _portRange) <0)
            throw new INITIALIZE ("Invalid Port or Port Range values");
        int endPort;
        String errMsg = "";
        boolean started = false;
        ServerEngine se = scm.getEngine();
        // Get hostName from the server engine
        String hostName = se.getHostName();
        String hostTmp = hostName;

        // Port 0 asks the OS for any free port, so the range is ignored and one attempt is made;
        // port 8080 with range 2 tries 8080, 8081 and 8082.
        if(_port > 0)
            endPort = _port+_portRange;
        else
            endPort = _port;
        while(_port <= endPort && started == false)
        {
            try {
                // An empty host binds on all interfaces, and the ORB's local host name is recorded
                // for the log and profile.
                if (hostName == null || hostName.equals("")) {
                    hostTmp = hostName = _orb.getLocalHost();
                    _socket = new ServerSocket(_port);
                }
                else {
                    InetAddress bindAddr = InetAddress.getByName(hostName);
                    // Backlog of 50 pending connections.
                    _socket = new ServerSocket(_port, 50, bindAddr);
                }
                started = true;
            }
            catch ( ClassCastException cce) {
                throw new BAD_PARAM ("Invalid profile listener in SE[" + se.getName()
                                     + "].");
            }
            catch ( IOException e ) {
                // Only the last failure is kept for the COMM_FAILURE message.
                errMsg = e.toString();
            }
            if(started == false)
                _port++;
            // Keeps the resolved host name for the next attempt.
            hostName = hostTmp;
        }
        if(started == false)
            throw new COMM_FAILURE ("Failed to start WS listener: "+ errMsg);
        // Reads back the bound port, which is the OS-chosen one when 0 was requested.
        _port = _socket.getLocalPort();
        // For "vbroker.se.ws.scm.ws_ts.listener." this yields "vbroker.se.ws.scm.ws_ts.", trailing
        // dot included; without ".listener." indexOf gives -1 and the prefix becomes empty.
        _resMgr = new WSResourceManager(_orb,
                                        scmName.substring(0,
                                                          scmName.indexOf(".listener.")+1));
        if (_logger!=null && _logger.isLoggingAllowed(VBLogLevel.INFO))
            _logger.info(null, scmName + " has been started at "+hostName+":" + _port);

        // A profile already set on the engine is left untouched.
        if (se.profile() == null){
            ProfileBodyValue profile = new ProfileImpl(orb);

            String proxyHost = scm.getEngine().getProxyHostName();
            // A configured proxy host is advertised in place of the bound host.
            if (proxyHost != null && !proxyHost.equals(""))
                profile.host = proxyHost;
            else
                profile.host = hostName;
            profile.port = 0;

            se.profile(profile);
        }
    }

    protected ProtocolAdapter createPA (TcpConnectionInfo conn)
    {
        return new ProtocolAdapterImpl(_orb, conn, _resMgr, _scm.getEngine());
    }

}
