/*
 * Server-side listener that opens an SSL server socket for the hiops transport and advertises its
 * port by appending a HIOPS component to the engine's profile. It turns accepted sockets into HTTP
 * protocol adapters. The constructor does all setup in order: security context and logger,
 * resource manager, property ownership, association masks, socket binding with the chosen cipher
 * suites, then profile update and optional bidirectional export. accept, createPA and destroy then
 * work on the bound socket, the shared resource manager and the connection manager.
 */
package com.borland.security.hiops;

import com.borland.security.LOG;
import com.borland.security.csiv2.SSLConnection;
import com.borland.security.shared.Context;
import com.mivotro.vbroker.HIOP.HttpResourceManager;
import com.mivotro.vbroker.HIOP.ProtocolAdapterImpl;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.SocketListener;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SocketSCM;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORBPackage.InvalidName;

public class HIOPSListener
    implements SocketListener, HIOPSTransport
{
    /**
     * Bound once in the constructor; accept and destroy use it.
     */
    protected ServerSocket _serverSocket;
    protected ORB _orb;
    protected HttpResourceManager _resMgr;
    protected ServerConnectionManager _scm;

    /**
     * 0 until the constructor binds, then the actual local port; setPort afterwards changes only
     * the reported value, not the bound socket.
     */
    protected int _port = 0;
    protected int _proxyPort = 0;
    protected short _supports = 0;
    protected short _requires = 0;
    protected boolean _keepAlive;
    protected LoggerObserverImpl _observer;

	/**
	 * Leaves every field at its default, including a null server socket.
	 */
	HIOPSListener() {
	}

    HIOPSListener(ORB orb,
                                ServerConnectionManager scm,
                                String id,
                                String factoryName)
    {
        _orb = orb;
        PropertyManager pm = orb.getPropertyManager();

        Context  sharedSecurityContext = null;
        try
        {
            // The shared security context supplies the SSL server context and cipher suites; a
            // failed lookup of it becomes INTERNAL.
            _observer = LOG.getLoggerObserver (_orb, pm);
            sharedSecurityContext =
                (Context) orb.resolve_initial_references
                    ("VBSharedSecurityContext");
        } catch (InvalidName ex)
        {
            throw new INTERNAL ("Could not resolve VBSharedSecurityContext");
        }

        _scm = scm;

        // The resource manager name is id without its last nine characters; an id shorter than
        // nine characters throws StringIndexOutOfBoundsException.
        _resMgr = new HttpResourceManager(_orb, id.substring(0, id.length()-9));

        // Registers this listener as owner of the port and proxyPort properties, read-only for the
        // session.
        pm.registerOwner(this, id + "port", PropertyManager.READONLY_IN_SESSION);
        pm.registerOwner(this, id + "proxyPort", PropertyManager.READONLY_IN_SESSION);

        _keepAlive   = pm.getBoolean(factoryName + "keepAlive", false);
        // Masks come from the static flags below: 126 supported and 30 required.
        _supports = writeSupportedAssociationOptions();
        _requires = writeRequiredAssociationOptions();

        // get the profile and the host name
        String hostName = null;

        ProfileBodyValue biDir = (ProfileBodyValue) scm.getEngine().profile();

        hostName = scm.getEngine().getHostName();

        SSLServerSocketFactory factory = sharedSecurityContext.getServerSSLContext ().getServerSocketFactory ();

        // enabled cipher suites, or all available ones if none are set
        String [] cipherSuites = sharedSecurityContext.getEnabledCipherSuites();

        // A null enabled list means none were configured, so every available suite is enabled.
        if (cipherSuites == null)
        {
            cipherSuites = sharedSecurityContext.listAvailableCipherSuites();
        }

        if (_observer != null
            && _observer._logger != null
            && _observer._logger.isLoggingAllowed (VBLogLevel.INFO) ) {
            _observer._logger.info (null, "Available ciphersuites for HTTPS: ");
            for (int i=0; cipherSuites != null && i < cipherSuites.length; i++)
            {
                _observer._logger.info (null, cipherSuites[i] + " ");
            }
        }

        try
        {
            // With no host name, the socket listens on all local addresses and the ORB's local
            // host name is used only for the log message; otherwise it binds to the resolved
            // address with a backlog of 50.
            if (hostName == null || hostName.equals("")) {
                hostName = _orb.getLocalHost();
                // _port is still 0 here, so the socket factory picks any free port.
                _serverSocket = factory.createServerSocket(_port);
            } else {
                InetAddress host = InetAddress.getByName(hostName);
                _serverSocket = factory.createServerSocket(_port, 50, host);
            }
        } catch(IOException e) {
            throw new COMM_FAILURE(e.toString());
        }

        ((SSLServerSocket)_serverSocket).setEnabledCipherSuites(cipherSuites);

        // Reads back the port the socket actually got, such as the free port chosen when 0 was
        // requested.
        _port = _serverSocket.getLocalPort();

        // A nonzero proxy port is advertised instead of the bound port; the component carries an
        // empty path and a reserved value of 0.
        int publishPort = (_proxyPort != 0 ? _proxyPort : _port);

        ComponentImpl component = new ComponentImpl(orb,
                                                              _supports,
                                                              _requires,
                                                              publishPort,
                                                              "",
                                                              0);

        // expand the bidir profile to reflect the newly-accepted port, path
        com.mivotro.vbroker.IOP.ComponentValue newValue[] =
            new com.mivotro.vbroker.IOP.ComponentValue [biDir.components.length + 1];
        // Copies the profile's n components into a new array of n+1, puts the HIOPS component last
        // and replaces the profile's array.
        System.arraycopy(biDir.components, 0,
                         newValue,        0,
                         biDir.components.length);

        // set the HIOPS component
        newValue[biDir.components.length] = component;
        biDir.components = newValue;

        // recreate the resource manager
        _resMgr =
            new HttpResourceManager(_orb,
                id.substring(0, id.length()-9));

        // publish the updated profile for bidirectional use
        if (((GenericSCM) scm).exportBiDir())
        {
            // The updated profile is published to the listenpoint table only when the SCM exports
            // bidirectional endpoints.
            _orb.listenpointTable().updateEndPoints (transport (), scm, biDir);
        }

        if (_observer != null
            && _observer._logger != null
            && _observer._logger.isLoggingAllowed (VBLogLevel.INFO))
        {
           _observer._logger.info (null, id + " has been started at " + hostName + ":" + _port +
                               " published as [" + biDir.host + ":" + publishPort + "]");
        }
    }

    /**
     * Blocks in ServerSocket.accept until a client connects, then applies the keep-alive setting
     * before wrapping the socket.
     */
    public ProtocolAdapter accept(long timeout) {
        Socket sock;
        try {
            sock = _serverSocket.accept();
            sock.setKeepAlive(_keepAlive);
            try {
                // When the SCM is a SocketSCM that is exiting, null is returned instead of an
                // adapter; any other SCM type lands in the ClassCastException handler and the
                // connection is accepted.
                if (((SocketSCM) _scm).exit())
                {
                    return null;
                }
            } catch(ClassCastException e) {
                // not a SocketSCM; accept the connection
            }
            // The SSL connection carries this listener's association masks; createPA binds it to
            // the shared resource manager and the SCM's engine.
            return (createPA(new SSLConnection(_orb, sock, _supports, _requires)));
        } catch(IOException e) {
            throw new COMM_FAILURE(e.toString());
        }
    }

    ProtocolAdapter createPA(TcpConnectionInfo conninfo) {
        return new ProtocolAdapterImpl(_orb, conninfo, _resMgr,
                                              _scm.getEngine());
    }

    public ServerSocket getSocket() {
        return _serverSocket;
    }

    public String protocol() {
        return transport();
    }

    public String transport() {
        return "hiops";
    }

    /**
     * Closes the server socket; any failure, including a null socket left by the no-argument
     * constructor, surfaces as COMM_FAILURE.
     */
    public void destroy() {
        try {
            _serverSocket.close();
        } catch(Exception e) {
            throw new org.omg.CORBA.COMM_FAILURE(e.toString());
        }
    }

    public void setPort(int port) {
        _port = port;
    }

    public int getPort() {
        return _port;
    }

    public void setProxyPort(int port) {
        _proxyPort = port;
    }

    public int getProxyPort() {
        return _proxyPort;
    }

    /**
     * Each flag decides one bit of the supports mask, 1, 2, 4, 8, 16, 32 and 64 in declaration
     * order.
     */
    static private boolean TargetSupports_NoProtection = false;
    static private boolean TargetSupports_Integrity = true;
    static private boolean TargetSupports_Confidentiality = true;
    static private boolean TargetSupports_DetectReplay = true;
    static private boolean TargetSupports_DetectMisordering = true;
    static private boolean TargetSupports_EstablishTrustInTarget = true;
    static private boolean TargetSupports_EstablishTrustInClient = true;

    /**
     * Same bit layout for the requires mask; only integrity, confidentiality, replay detection and
     * misordering detection are required.
     */
    static private boolean TargetRequires_NoProtection = false;
    static private boolean TargetRequires_Integrity = true;
    static private boolean TargetRequires_Confidentiality = true;
    static private boolean TargetRequires_DetectReplay = true;
    static private boolean TargetRequires_DetectMisordering = true;
    static private boolean TargetRequires_EstablishTrustInTarget = false;
    static private boolean TargetRequires_EstablishTrustInClient = false;

    /**
     * Adds the bit of each set flag; each bit is added at most once, so the sum equals a bitwise
     * OR: 2+4+8+16+32+64 = 126.
     */
    static short writeSupportedAssociationOptions()
    {
        short bitmask = 0;

        if (TargetSupports_NoProtection)
            bitmask += 1;

        if (TargetSupports_Integrity)
            bitmask += 2;

        if (TargetSupports_Confidentiality)
            bitmask += 4;

        if (TargetSupports_DetectReplay)
            bitmask += 8;

        if (TargetSupports_DetectMisordering)
            bitmask += 16;

        if (TargetSupports_EstablishTrustInTarget)
            bitmask += 32;

        if (TargetSupports_EstablishTrustInClient)
            bitmask += 64;

        return bitmask;
    }

    static short writeRequiredAssociationOptions()
    {
        // With the current flags the sum is 2+4+8+16 = 30; the largest possible sum, 127, fits in
        // a short.
        short bitmask = 0;

        if (TargetRequires_NoProtection)
            bitmask += 1;

        if (TargetRequires_Integrity)
            bitmask += 2;

        if (TargetRequires_Confidentiality)
            bitmask += 4;

        if (TargetRequires_DetectReplay)
            bitmask += 8;

        if (TargetRequires_DetectMisordering)
            bitmask += 16;

        if (TargetRequires_EstablishTrustInTarget)
            bitmask += 32;

        if (TargetRequires_EstablishTrustInClient)
            bitmask += 64;

        return bitmask;
    }
}
