package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.orb.DeferAcceptListener;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SelectorPool;
import com.mivotro.vbroker.orb.SocketSCMnio;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import org.omg.CORBA.COMM_FAILURE;

/**
 * Listener that accepts IIOP connections through a non-blocking ServerSocketChannel. When
 * accepting is deferred, the bind happens later in activateServerSocket(), and getChannel() blocks
 * until then.
 */
public class ListenerNio extends Listener implements DeferAcceptListener {
    protected ServerSocketChannel _serverChannel;
    protected SelectorPool _selectorPool;

    protected long _serverRecvTimeout = 0;
    protected boolean _serverRecvTimeoutDisconnects = true;

    /**
     * This method overrides Listener.activateServerSocket().
     * activateServerSocket() defers opening socket connections until the
     * server actually starts.
     *
     */
    public synchronized void activateServerSocket() {
        try { 
            bindServerSocket();
            // Setting found and waking waiters under this monitor is what releases threads blocked
            // in getChannel().
            found = true;
            notifyAll();
        } catch (IOException ioe) {
            throw new COMM_FAILURE(ioe.toString());
        } 
    } // activateServerSocket

    /* this method binds the server socket to the host and port */
    public void bindServerSocket() throws IOException {
        // With neither a host nor a local host given, the socket binds to the port on every local
        // address; otherwise it binds only to the resolved host.
        if (no_se_host && no_specified_localhost) {
            _serverSocket.bind(new InetSocketAddress(_port));
        } else {
            InetAddress addr = InetAddress.getByName(host);
            _serverSocket.bind(new InetSocketAddress(addr, _port));
        }
    } // bindServerSocket

    /**
     * Listener constructor.  Creates a ServerSocketChannel and, unless accepting
     * is deferred, binds it to the first free port in the configured range.
     */
    public ListenerNio(ORB orb, ServerConnectionManager scm, String prefix, String scms) {

        super(orb, scm, prefix, scms, true);

        // Configure server recv timeout properties
        PropertyManager props = _orb.getPropertyManager();

        // Scale the configured receive timeout for the protocol adapter
        _serverRecvTimeout =  props.getInt( "vbroker.orb.serverRecvTimeout", 0);
        // A value of zero or less is left as is; a positive value is multiplied by 10,000,000, so
        // 3 becomes 30,000,000 before it reaches ServerProtocolAdapter.
        if (_serverRecvTimeout > 0) {
            _serverRecvTimeout *= 10*1000*1000L;
        }

        // If a timeout has occured, set this flag to indicate whether or not we
        // want to close the channel
        _serverRecvTimeoutDisconnects = props.getBoolean(
               "vbroker.orb.serverRecvTimeoutDisconnects", true);

        int serverSelectorMax = props.getInt( prefix + "selectorMax", 20);
        boolean serverUsePool = props.getBoolean( prefix + "useSelectorPool", false);

        // Without a pool, null is handed to every ConnectionNio this listener creates.
        if (serverUsePool) {
            _selectorPool = new SelectorPool(orb, serverSelectorMax);
        }
        else {
            _selectorPool = null;
        }

        String causeError = "";


        // The channel is opened even when accepting is deferred, so _serverSocket is never null
        // after construction.
        try {
           _serverChannel = ServerSocketChannel.open();
           _serverSocket = _serverChannel.socket();
        } catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }

        // Tries each port from _port up to limit, stopping at the first that binds. After a
        // failure host is reset to origHost, so the next attempt starts from the configured host
        // again.
        while (!_deferAccept && (_port <= limit)) {
            try {
                bindServerSocket(); 
                found = true;
                break;
            } catch (IOException e) {
                causeError = e.toString();
                _port++;
                host = origHost;
            }
        }

        // If every port in the range failed, only the last bind error is reported.
        if (!_deferAccept && !found) {
            throw new COMM_FAILURE(causeError);
        }

        // Runs after the bind, so _port already holds the port that actually bound.
        init(scm, profile, prefix);
    } // ListenerNio

    /**
     * Accepts a connection on the supplied selection key, creates its
     * ProtocolAdapter and registers the new channel with the key's selector.
     * @param key the selection key on which to accept
     */
    public ProtocolAdapter accept(SelectionKey key, long selectTime, SocketSCMnio socketSCMnio) {

        // Any failure here, including a null from a non-blocking accept(), becomes a COMM_FAILURE.
        try {

            // Get the channel for this socket
            ServerSocketChannel serverChannel = (ServerSocketChannel) key.channel();
            SocketChannel channel = serverChannel.accept();

            // Get the socket from the newly accepted channel
            Socket socket = channel.socket();

            socket.setTcpNoDelay(_noDelay);
            socket.setKeepAlive(_keepAlive);

            // Wrap the socket in a connection using the selector pool
            ConnectionNio connection = new ConnectionNio( _orb,
                                                       socket,
                                                       _selectorPool,
                                                       _serverRecvTimeoutDisconnects);

            // The connection keeps the acceptor's selector and manager so it can return to the
            // same select loop.
            connection.setSCMSelector(key.selector());
            connection.setSocketSCM(socketSCMnio);

            ProtocolAdapter pa = this.createPA(connection);
            connection.setProtocolAdapter(pa);

            // Configure back to non-blocking
            channel.configureBlocking(false);
            // The adapter is attached to the key so read events can be dispatched straight to it.
            channel.register( key.selector(), SelectionKey.OP_READ, pa);

            // Return the protocol adapter, giving server connection manager a chance to monitor
            // it if desired.
            return pa;


        } catch (Exception e) {
            host = origHost;
            throw new COMM_FAILURE(e.toString());
        } 
        
    } // accept

    
    /**
     * Fast path without a lock once bound. Otherwise this waits, ignoring interrupts, until
     * activateServerSocket() succeeds.
     */
    public ServerSocketChannel getChannel() {
        // If we are not yet ready, then we must wait for activateServerSocket() to
        // get called before we can return the ServerSocketChannel
        if (!found) {
            synchronized (this) {
                while (!found) {
                    try { 
                        wait();
                    } catch (InterruptedException e) {}
                }
            }
        }

        return _serverChannel;
    }
    
    public void destroy() {
        try {
            _serverChannel.close();
        } catch (IOException e) {
            throw new COMM_FAILURE(e.toString());    
        }
    }

    /** creates the server-side ProtocolAdapter for the given connection. */
    public ProtocolAdapter createPA(com.mivotro.vbroker.ProtocolEngine.Connection conn) {
        return new ServerProtocolAdapter( _orb, conn, _scm, _serverRecvTimeout);
    }
    
} // com.mivotro.vbroker.IIOP.ListenerNio
