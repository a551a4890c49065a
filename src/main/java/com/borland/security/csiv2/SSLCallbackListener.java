/*
 * Opens an SSL server socket for gatekeeper callback connections and advertises it. The
 * constructor reads the keepAlive setting, binds the socket through the shared security context's
 * factory and cipher suites, then adds an SSL tagged component carrying the port to the profile
 * held by the callback connection manager. accept wraps each incoming socket as an SSLConnection,
 * sends the callback stream id on it first and returns it as a GiopConnection. destroy closes the
 * server socket.
 */
package com.borland.security.csiv2;

import com.borland.security.shared.Context;
import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.gatekeeper.CallbackConnectionManager;
import com.mivotro.vbroker.gatekeeper.CallbackListener;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORBPackage.InvalidName;

public class SSLCallbackListener
    extends SSLListener
    implements CallbackListener
{
    /**
     * str is a property prefix for this listener; its port and proxyPort properties are registered
     * as read-only for the session.
     */
    public SSLCallbackListener( ORB  orb,
                                CallbackConnectionManager manager,
                                String str )
    {
        super(orb);
        PropertyManager props = orb.getPropertyManager();
        
        props.registerOwner( this, str + "port", PropertyManager.READONLY_IN_SESSION );
        props.registerOwner( this, str + "proxyPort", PropertyManager.READONLY_IN_SESSION );
        
        String conns = new String(str);
        // The prefix must contain ".listener."; everything from its last occurrence is replaced,
        // so "x.listener." gives "x.connection.". Without it lastIndexOf returns -1 and substring
        // throws.
        int x = conns.lastIndexOf(".listener.");
        
        conns = conns.substring(0,x).concat(".connection.");
        
        _keepAlive = props.getBoolean( conns + "keepAlive", false ); 
        
        CallbackConnectionManager ccm = manager;
    
        /**
         * Once we open the server socket, we'll create the
         * Security Components necessary to conduct CSIv2 authentication.
         */
        SSLComponentImpl sec  = null;
        ProfileBodyValue pb = null;
        Context ctx = null;
        
        javax.net.ssl.SSLServerSocketFactory ssf = null;
        
        try
        {
            // The SSL server socket factory comes from the shared security context registered with
            // the ORB; if that reference cannot be resolved the constructor fails with INTERNAL.
            ctx = (Context)orb.resolve_initial_references("VBSharedSecurityContext");
            ssf = ctx.getServerSSLContext().getServerSocketFactory();
        }
        catch (InvalidName ex)
        {
            throw new INTERNAL("Couldnt get SSL socket factory");
        }

        String host_name = ccm.getHostName();
        try
        {
            // With no host configured the socket listens on every local address and the ORB's
            // local host name is advertised; otherwise it binds only to that host's address, with
            // a backlog of 50.
            if(host_name == null || host_name.equals(""))
            {
                host_name = _orb.getLocalHost();
                _serverSocket = ssf.createServerSocket (_port);
            }
            else
            {
                InetAddress ila = InetAddress.getByName(host_name);
                _serverSocket = ssf.createServerSocket (_port, 50, ila);
            }
        }
        catch (IOException ex)
        {
            throw new COMM_FAILURE(ex.toString());
        }
        
        // Configured cipher suites take precedence; when none are set, every suite the context
        // lists as available is enabled.
        String[] cipher_suites = ctx.getEnabledCipherSuites();
        
        if ( cipher_suites == null ){
            cipher_suites = ctx.listAvailableCipherSuites();
        }
        
        ((javax.net.ssl.SSLServerSocket)_serverSocket).setEnabledCipherSuites(cipher_suites);
        // When bit 0x40 of _requires is set, clients must present a certificate during the
        // handshake.
        if((_requires & 0x40) == 0x40)
        {
            ((javax.net.ssl.SSLServerSocket)_serverSocket).setNeedClientAuth(true);
        }
        
        // Read back after binding, since a requested port of 0 lets the system choose one and the
        // advertised value must be the port actually bound.
        _port = _serverSocket.getLocalPort();
        
        // A nonzero proxy port is advertised in place of the local port.
        sec = new SSLComponentImpl (_orb, ((_proxyPort != 0) ? _proxyPort : _port), _supports, _requires);
    
        pb = (ProfileBodyValue)ccm.profile();
    
        // Without an existing profile a new one of version 1.2 is made holding only the SSL
        // component; otherwise the component is appended after the existing ones in a new array
        // one longer.
        if( pb == null )
        {
            pb = new ProfileImpl (orb);
            pb.version = new Version ((byte)1, (byte)2);
    
            pb.components = new ComponentValue[1];
            pb.components[0] = (ComponentValue)sec;
        }
        else
        {
            ComponentValue new_components [] =
                new ComponentValue [pb.components.length + 1];
    
            System.arraycopy
                (pb.components, 0, new_components, 0, pb.components.length);
    
            new_components[pb.components.length] = sec;
            pb.components = new_components;
        }
    
        // A host already in the profile is kept; host_name only fills an empty or missing one.
        if( pb.host == null || pb.host.equals(""))
            pb.host = host_name;

        ccm.profile( pb );
        
        if(_observer != null &&
            _observer._logger != null &&
            _observer._logger.isLoggingAllowed(VBLogLevel.INFO))
        {
            _observer._logger.info(null,str + "(Gatekeeper Callback Listener) has been started at "
                                  + host_name + ":" + _port + "]");
        }
    }

    public ProtocolConnection accept(int stream_id)
    {
        try
        {
            Socket socket = _serverSocket.accept();
            socket.setKeepAlive(_keepAlive);
            
            SSLConnection sslc = new SSLConnection(_orb, socket, _supports, _requires);
            DataOutputStream dos = new DataOutputStream(sslc.getOutputStream());
            // The stream id goes out as the first four bytes on the connection, big-endian as
            // DataOutputStream writes ints, and is flushed before any GIOP traffic is sent.
            dos.writeInt(stream_id);
            dos.flush();
            
            if(_observer != null &&
               _observer._logger != null &&
               _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
                _observer._logger.debug("Callback stream : " + stream_id);
            }
            return new GiopConnection (_orb, sslc);
        }
        catch( IOException ie )
        {
            throw new COMM_FAILURE(ie.toString());
        }
    }

    public void destroy()
    {
        try
        {
            _serverSocket.close();
        }
        catch( Exception ex )
        {
            throw new COMM_FAILURE(ex.toString());
        }
    }

}
