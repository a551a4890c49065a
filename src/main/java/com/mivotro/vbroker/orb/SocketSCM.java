/*
 * Manages the server side of socket connections for one server engine. A ListenerThread blocks in
 * accept and hands each new ProtocolAdapter to newConnection. newConnection checks the ORB's
 * license limit and connectionMax, may evict the longest-idle connection, records the adapter in
 * _connections and the dispatcher, and starts a request dispatch unless NIO is in use. collect,
 * run by the ORB garbage collector, closes connections idle past connectionMaxIdle or whose
 * delayed-close timeout expired. Connection listeners from the EventQueue manager learn of opens
 * and closes on short-lived threads, and shutdown stops the listener, closes every adapter and
 * shuts down the dispatcher.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.EventQueue.ConnEventListener;
import com.mivotro.vbroker.EventQueue.ConnInfo;
import com.mivotro.vbroker.EventQueue.EventListener;
import com.mivotro.vbroker.EventQueue.EventQueueManager;
import com.mivotro.vbroker.EventQueue.EventType;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.Listener;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.RequestDispatcher;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.SocketConnection;
import com.mivotro.vbroker.ProtocolEngine.SocketListener;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.J2MERefactor;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.SystemException;

public class SocketSCM extends GenericSCM 
    implements ServerConnectionManager, GarbageCollector.Collectable, LoggerObserver {

    /**
     * Set once by shutdown; after it, newConnection and the listener thread stop admitting
     * connections.
     */
    private boolean _shutdown = false;
    protected boolean _exit = false;
    /**
     * Adapters currently admitted; changes happen under this object's lock, while collect and
     * close_PAs walk a clone.
     */
    protected Vector _connections = new Vector();

    /**
     * Zero means no limit on _connections; it is set only through setConnectionMax.
     */
    private int _connectionMax; 
    /**
     * Idle limit in milliseconds; zero turns off idle closing.
     */
    private long _connectionMaxIdle;
    /**
     * Counts every arrival passed to newConnection, rejected ones included.
     */
    private int _totalConnections;
    
    private EventListener[] _listeners;
    /**
     * Maps each adapter to its ConnInfo so removeConnection can report the close with the same
     * data; created lazily.
     */
    private UnGuardedHashtable _connInfoTable;
    /**
     * Shared by every SocketSCM; each announced connection takes the next value.
     */
    private static int nextId = 0;

    // constants to control event dispatch
    private static final int CONN_ESTABLISHED_TYPE = 0;
    private static final int CONN_CLOSED_TYPE      = 1;

    private boolean _usingNio = false;

    protected VBLogger _logger = null;

    boolean _serverDelayClose = false;
    
    
    public void collect(long now) {
        // Nothing to check when idle closing is off and delayed close is not enabled.
        if ((_connectionMaxIdle == 0) && (!_serverDelayClose)) {
            return;
        }

        try {
            // Walking a clone lets removeConnection and newConnection change the list meanwhile.
            Enumeration oldList =  
                ((Vector)_connections.clone()).elements(); 
            while (oldList.hasMoreElements()) {
                ProtocolAdapter pa = (ProtocolAdapter)
                    oldList.nextElement();
                // Example: with a 30-second limit, an adapter last used 45000 ms ago is closed;
                // with the limit at 0, only the delayed-close timeout can close it. The cast
                // assumes each adapter is a GiopProtocolAdapter, and any exception ends this pass
                // until the next collect.
                if (((_connectionMaxIdle > 0) && 
                     ((now - pa.lastUsed()) >= _connectionMaxIdle))
                    ||
                    ((GiopProtocolAdapter)pa).serverDelayCloseTimeoutExpired(now)) {
                    pa.close();
                    _orb.releaseConnection();
                    // clearConnection does nothing here; subclasses can override it to drop state
                    // tied to the adapter.
                    clearConnection(pa);
                }
            }
        } catch (Exception ex) {
            // prevent GC thread from dying due to exception
        }
    }

    // default implementation is a no-op
    public void clearConnection(ProtocolAdapter pa) {}

    public synchronized void newConnection(ProtocolAdapter pa) {
        // Counted before the shutdown check, so arrivals during shutdown still show in
        // connectionTotal.
        ++_totalConnections;
        if (_shutdown) {
            return;
        }

        // Reject the connection if the license connection limit
        // has been reached
        if (!_orb.assertNewConnectionOK()) {
            if (_logger != null) {
                if (_logger.isLoggingAllowed(VBLogLevel.EMERG)) {
                    _logger.info("orb.new_connection",
                                 "{0} Connection request rejected because " +
                                 "the server's license connection limit " +
                                 "has been reached",
                                 new Object[] { pa.toString() }
                                 );
                }
            }
            // A license refusal rejects the adapter instead of closing it and does not call
            // releaseConnection.
            pa.reject();
            return;
        }

        if (_connectionMax != 0) {
            if (_connections.size() >= _connectionMax) {
                // At the limit, room is made by closing the longest-idle connection; if none
                // qualifies, the new adapter is closed instead.
                if (!detachAgedConnection()) {
                    //connection pool is full and no idle connection
                    //could be detached, close the protocol adapter
                    pa.close();
                    _orb.releaseConnection();
                    return;
                }
            }
        }

        // Add new connection to list
        _connections.addElement(pa);
        _dispatcher.addConnection(pa);

        // Dispatch Conn Listeners
        if (_listeners != null) {
            // The cast assumes the adapter's connection is a SocketConnection; host, port and a
            // fresh id form the ConnInfo.
            Socket sock = ((SocketConnection)pa.getConnection()).getSocket();
            InetAddress address = sock.getInetAddress();
            ConnInfo ci = new ConnInfo(address.getHostAddress(), 
                                       sock.getPort(), nextId++);
            if (_connInfoTable == null) {
                _connInfoTable = new UnGuardedHashtable();
            }
            // Stored so the matching close event in removeConnection reports the same ConnInfo.
            _connInfoTable.put(pa, ci);
            // Handover to a separate thread to process
            // Registered connection listeners
            new Thread(new ConnEventDispatcher(_listeners, ci, CONN_ESTABLISHED_TYPE),
                       "ConnEventDispatcher orb=" + Integer.toHexString(_orb.hashCode())).start();
        }

        // Do not want to fire off a dispatcher for first 
        // read for NIO connections
        if (!usingNio()) {
            // NIO connections get no dispatch here; only non-NIO ones have their first read
            // dispatched now.
            _dispatcher.dispatch(pa);
        }
    }

    public synchronized void removeConnection(ProtocolAdapter pa) {
        try {
            // Closes and releases before checking membership, so a second call for an adapter
            // already removed still runs close and releaseConnection but leaves the dispatcher
            // alone.
            pa.close();
            _orb.releaseConnection();
            // Don't remove connection from dispatcher if it's not in list...
            if (_connections.removeElement(pa))
                _dispatcher.removeConnection(pa);

            // Dispatch Conn Listeners
            ConnInfo ci = (_connInfoTable == null) ? null : (ConnInfo)_connInfoTable.remove(pa);
            // A close event goes out only for adapters that got a ConnInfo in newConnection, which
            // happens only when listeners were present then.
            if (_listeners != null && ci != null) {
                // Handover to a separate thread to process
                // Registered connection listeners
                new Thread(new ConnEventDispatcher(_listeners, 
                                                   ci, 
                                                   CONN_CLOSED_TYPE),
                           "ConnEventDispatcher orb=" + Integer.toHexString(_orb.hashCode())).start();
            }
        }
        catch (Exception ex) {
        }
    }

    public void dispatchCompleted(ProtocolAdapter pa) {
        _dispatcher.dispatch(pa);
    }

    public boolean detachAgedConnection() 
    {
        ProtocolAdapter oldPA = null;
        // Starting at now means only adapters last used before this instant qualify.
        long oldTime = System.currentTimeMillis();
        int busyCount;
        boolean usingNio = usingNio();
        //find the connection that has been idle for the longest time
        synchronized (this) {
            Enumeration e = _connections.elements();
            while (e.hasMoreElements()) {
                ProtocolAdapter pa = (ProtocolAdapter)e.nextElement();
                busyCount = 0;
                if (usingNio)
                    busyCount = J2MERefactor.getBusyCount(pa);
                // Keeps the smallest lastUsed among adapters that are not in use, have no busy
                // count under NIO, and have closeStatus 0; lastUsed values of 100, 50 and 80 pick
                // the one at 50.
                if (pa.lastUsed() < oldTime && !pa.inUse() && busyCount == 0 &&
                    ((GiopProtocolAdapter)pa).closeStatus() == 0) { 
                    oldTime = pa.lastUsed();
                    oldPA = pa;
                }
            }
            
            if (oldPA == null) {
                return false;
            }
        }
        
        //close the connection that has been idle the longest
        boolean result = oldPA.close();
        if (result) {
            synchronized (this) {
                if (_connections.removeElement(oldPA)) {
                    _dispatcher.removeConnection(oldPA);
                }
            }
        }
        else {
            // A failed close still counts as detached when closeStatus has become 2; the adapter
            // then stays in _connections.
            if (((GiopProtocolAdapter)oldPA).closeStatus() == 2) {
                result = true;
            }
        }
        
        return result;
    }

    SocketSCM(ORB orb, 
                  ServerEngine se, 
                  String scmname) 
    {
        this(orb, se, scmname, false);
        // Only this constructor starts a listener thread; the four-argument one starts none.
        new DaemonThread(new ListenerThread(_orb, _listener),
                         "SocketListener se=" 
                         + se.getName() + " scm=" 
                         + scmname + " orb=" 
                         + Integer.toHexString(orb.hashCode())).start();
    }
    
    SocketSCM(ORB orb, 
                  ServerEngine se, 
                  String scmname, 
                  boolean orphan) 
    {
        super(orb, se, scmname, orphan);

        orb.getRegistry().registerConnectionLoggerObserver(this);

        PropertyManager prop = orb.getPropertyManager();
        // Per-manager property prefix, as in vbroker.se.<engine>.scm.<scm>.manager.connectionMax.
        String base_name = "vbroker.se." + se.getName() + ".scm." + scmname + ".manager.";
       
        prop.registerOwner(this, base_name + "connectionMax",     PropertyManager.READWRITE_ALL);
        prop.registerOwner(this, base_name + "connectionMaxIdle", PropertyManager.READWRITE_ALL);

        // determine if option to close conns from server to client is set

        _serverDelayClose = prop.getBoolean("vbroker.orb.serverDelayClose", false);

        _orb.garbageCollector().addCollectable(this);

        EventQueueManager mgr = (EventQueueManager)
            _orb.interceptorManager().get_manager("EventQueue");
        // newConnection and removeConnection build connection events only when this is non-null.
        _listeners = mgr.get_listeners(EventType.CONN_EVENT_TYPE);
    }

    public boolean exit() {
        return this._exit;
    }

    protected boolean usingNio() {
        return _usingNio;
    }

    public void shutdown() {
        synchronized (this) {
            // Repeated calls return at once; _exit also makes the listener loop end.
            if (_shutdown) {
                return;
            }
            _shutdown = true;
            _exit = true;
        }

        // With this system property set, connecting to the listener's own local port and closing
        // gives a thread blocked in accept a connection to return with, after which it sees _exit
        // and stops.
        if (System.getProperty("HPJDKBug") != null) {
            try {
                Socket sock = new Socket("127.0.0.1", ((SocketListener)_listener).getSocket().getLocalPort()); 
                sock.close();
            } catch (IOException ex) {
            } catch (ClassCastException ex2) {
                // listener is not a SocketListener
            }
        }

        _listener.destroy();
        close_PAs();
        _dispatcher.shutdown();
        // With the dispatcher and listener nulled, methods that use them, such as
        // threadsAllocated, must not be called after shutdown.
        _dispatcher = null;
        _listener = null;

        // Unblock any threads waiting on this manager
        synchronized (this) {
            notifyAll();
        }
    }

    protected void close_PAs() {
        // Repeats until _connections is empty, so it ends only once closing has taken every
        // adapter out of the list.
        while (_connections.size() > 0) {
            Enumeration oldList =  
                ((Vector)_connections.clone()).elements(); 
            while (oldList.hasMoreElements()) {
                ProtocolAdapter pa = (ProtocolAdapter)
                    oldList.nextElement();
                try {
                    ServerProtocolAdapter spa = (ServerProtocolAdapter)pa;
                    synchronized(spa.Monitor) {
                        // Wakes one thread waiting on the adapter's Monitor before the adapter is
                        // closed.
                        spa.Monitor.notify();
                    }
                } catch (ClassCastException ex) {
                    // not a ServerProtocolAdapter
                }
                pa.close();
            }
        }
    }

    protected void usingNio(boolean useNio) {
        _usingNio = useNio;
    }

    public int getConnectionMaxIdle() {
        // Stored in milliseconds and returned in whole seconds: 90000 ms reads as 90.
        return (int)(_connectionMaxIdle / 1000); 
    }

    public Enumeration connections() {
        return _connections.elements();
    }

    public void setConnectionMaxIdle(int sec) {
        if (sec < 0) {
            throw new INITIALIZE("Invalid negative ConnectionMaxIdle value for Socket connection manager");
        }

        // Zero disables idle closing in collect; 90 becomes 90000 ms, and the long multiply keeps
        // large values from overflowing int.
        _connectionMaxIdle = 1000L * sec;
    }

    public int getConnectionMax() {
        return _connectionMax;
    }

    public void setConnectionMax(int sec) {
        if (sec < 0) {
            throw new INITIALIZE("Invalid negative ConnectionMax value for Socket connection manager");
        }

        // The value is a connection count, not seconds; zero means no limit in newConnection.
        _connectionMax = sec;
    }

    public int threadsAllocated() {
        return _dispatcher.threadsAllocated();
    }

    public int connectionCount() {
        return _connections.size();
    }

    public int connectionTotal() {
        return _totalConnections;
    }

    public synchronized void addConnection(ProtocolAdapter pa) {
        Connection c = pa.getConnection();
        boolean found = false;

        // Matches by identity of the underlying Connection, so an adapter already tracked is not
        // admitted twice and connectionTotal is not bumped.
        for (int i = 0, n = _connections.size(); !found && i < n; i++) {
            Connection cn = 
                ((ProtocolAdapter) _connections.elementAt(i)).getConnection();
            if (cn == c) {
                found = true;
            }
        }
	    if (found) {
            if (_logger != null) {
                if (_logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _logger.debug("Found active incoming connection: " + c);
                }
            }
        }
		else {
            if (_logger != null) {
                if (_logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _logger.debug("Adding to active incoming connections: " + c);
                }
            }
            newConnection(pa);
        }
    }

    public RequestDispatcher currentDispatcher() {
        return _dispatcher;
    }

    public Listener currentListener() {
        return _listener;
    }

    public int inUseConnections() { //for monitoring
        int count = 0;
        int size = _connections.size() ;

        for (int i = 0; i < size; i++) {
            ProtocolAdapter pa = (ProtocolAdapter)_connections.elementAt(i);
            if (pa.inUse()) {
                ++count;
            }
        }
        return count;
    }

    public int idleConnections() { //for monitoring
        int count = 0;
        int size = _connections.size() ;

        for (int i = 0; i < size; i++) {
            ProtocolAdapter pa = (ProtocolAdapter)_connections.elementAt(i);
            if (!pa.inUse()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Zero when idle closing is off; otherwise counts idle adapters past the same limit collect
     * uses.
     */
    public int idledTimeoutConnections() {
	    //connections that are idle and timeout for more than given seconds
	    if (_connectionMaxIdle == 0)
            return 0;
        int count = 0;
        long currentTime = System.currentTimeMillis();
        
        int size = _connections.size() ;
        
        for (int i = 0; i < size; i++) {
            ProtocolAdapter pa = (ProtocolAdapter)_connections.elementAt(i);
            if ((currentTime - pa.lastUsed() >= _connectionMaxIdle) &&
                (!pa.inUse())) {
                ++count;
            }
        }
        return count;
    }
    
    public int inUseThreads() {
        return _dispatcher.inUseThreads();
    }
    
    public int idleThreads() {
        return _dispatcher.idleThreads();
    }
    
    public int idledTimeoutThreads() {
        return _dispatcher.idledTimeoutThreads();
    }

    public void updateLogger(VBLogger logger) {
        _logger = logger;
    }

    /**
     * Accept loop started by the three-argument constructor; its own _listener and _orb are fixed
     * at construction and hide the outer fields.
     */
    class ListenerThread implements Runnable {

		private Listener _listener;
        private ORB _orb;

		ListenerThread(ORB orb, Listener listener) {
            _orb = orb;
			_listener = listener;
		}
		
		public void run() {
            LoggingNDC.push("SocketSCM$ListenerThread");
			// Ends when shutdown sets _exit or _shutdown.
			while (!_exit) {
				try {
					if (_shutdown) {
                        LoggingNDC.remove();
						return;
					}

                    // Block for a new connection to be created
                    ProtocolAdapter pa = _listener.accept(0L);

                    if (_logger != null) {
                        if (_logger.isLoggingAllowed(VBLogLevel.INFO)) {
                            _logger.info("orb.new_connection",
                                         "A new connection has arrived " +
                                         "{0}",
                                         new Object[] { pa.toString() }
                                         );
                        }
                    }

					// A connection accepted during shutdown is not admitted.
					if (_exit)
						break;
					newConnection(pa);
                    pa = null; // clear object reference
				}
				catch (SystemException ex) {
					// Accept failures during shutdown end the thread; other failures are logged
					// and the loop retries.
					if (_shutdown) {
                        LoggingNDC.remove();
						return;
					}
                    if (_logger != null) {
                        if (_logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                            _logger.debug("NormalAdapterListener caught exception: ", ex);
                        }
                    }
					continue;
				}
			}
            LoggingNDC.remove();
        }
	}

    /**
     * Runs on its own thread, so listener callbacks run outside the manager's lock and do not hold
     * up accept.
     */
    class ConnEventDispatcher implements Runnable {
        private EventListener[] listeners;
        private ConnInfo info;
        private int type;

        ConnEventDispatcher(EventListener[] listeners, ConnInfo info, int type) {
            this.listeners = listeners;
            this.info = info;
            this.type = type;
        }
        public void run() {
            LoggingNDC.push("SocketSCM$ConnEventDispatcher");
            // Each listener is cast to ConnEventListener; a type other than the two constants
            // notifies none.
            switch (type) {
            case CONN_ESTABLISHED_TYPE:
                for (int i = 0; i < listeners.length; i++) {
                    ((ConnEventListener)listeners[i]).conn_established(info);
                }
                break;
            case CONN_CLOSED_TYPE: 
                for (int i = 0; i < listeners.length; i++) {
                    ((ConnEventListener)listeners[i]).conn_closed(info);
                }
                break;
            }
            LoggingNDC.remove();
        }
    }
}
