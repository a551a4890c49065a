package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.Logging.LoggerObserver;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.MultiConnBid;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.QoSExt.ExclusiveConnectionPolicy;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.UnGuardedVector;
import com.mivotro.vbroker.util.VBLogLevel;
import com.mivotro.vbroker.util.VBLogger;

import java.util.Enumeration;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_RESOURCES;

/**
 * Hands out one shared client connection per bid, or up to vbroker.orb.client.connMax per bid in
 * multi-connection mode. Connections idle longer than connectionMaxIdle are closed when collect
 * runs. Creation for one bid is serialized by a ConnectionLock, so a second caller for that bid
 * finds the connection the first one opened.
 */
public class ConnectionPool implements ClientConnectionManager, GarbageCollector.Collectable, LoggerObserver 
{

    // Storage for the connection lists.
    //
    protected UnGuardedHashtable _connections;                 // Map<ManagedClientEngineBid, ProtocolConnection>       synchronized on 'this':
    /**
     * Keyed by the connection, not the bid. Exclusive connections never enter _connections, so
     * connect never hands one out twice; these entries exist only for collect, destroy and
     * shutdown.
     */
    protected UnGuardedHashtable _exclusiveConnections;        // Map<ProtocolConnection, ManagedClientEngineBid>        synchronized on 'this':
    protected UnGuardedHashtable _cachedConnections;           // idle connections

    // storage for connection locks.  Accessed when creating a connection, when trying to
    //  get an active connection, and when shutting down. 
    public UnGuardedHashtable _connLocks;    // Map<ManagedClientEngineBid, ConnectionLock>  synchronized on itself
    
    protected ORB _orb;
    protected VBLogger _logger = null;
    /**
     * Zero means no limit on active connections.
     */
    protected int _connectionMax = 0;
    /**
     * Milliseconds; zero turns idle collection off.
     */
    protected long _connectionMaxIdle;
    protected boolean _waitForCompletion;
    protected String _prefix;
    protected boolean _disableAsynchBid;
    /**
     * Values above 1 turn on multi-connection mode, and this is also the modulus for the
     * round-robin slot index.
     */
    protected int _maxConns = 1;
    protected int _refCountLimit;
    protected boolean _multiConnMode = false;

    /**
     * Round-robin counter for selectConnection; only advanced inside synchronized(this) in
     * connect.
     */
    private int _rndm_index = 0;
    /**
     * Multi-connection mode is decided once, from the first bid that reaches the shared path of
     * connect.
     */
    private boolean _checkedMultiConnMode = false;

    /**
     * prefix selects the connectionMax, connectionMaxIdle and waitForCompletion properties;
     * connMax, refCountLimit and disableAsyncBids come from fixed ORB-wide names.
     */
    public ConnectionPool(ORB orb, String prefix) {
        // Initialize the storage for the Connection lists
        _connections = new UnGuardedHashtable();
        _exclusiveConnections = new UnGuardedHashtable();
        _cachedConnections = new UnGuardedHashtable();
        _connLocks = new UnGuardedHashtable();

        _orb = orb;

        // Register the pool as a logger observer
        _orb.getRegistry().registerOrbLoggerObserver(this);


        PropertyManager props = _orb.getPropertyManager();

        props.registerObserver(this, prefix + "connectionMax");
        props.registerObserver(this, prefix + "connectionMaxIdle");
        // Passed to bid.connect as the property prefix for new connections.
        _prefix = prefix + ".connection.";

        _disableAsynchBid = props.getBoolean("vbroker.orb.disableAsyncBids", false);

        _maxConns = props.getInt("vbroker.orb.client.connMax", 1);
        _refCountLimit = props.getInt("vbroker.orb.client.refCountLimit", 2);

        _waitForCompletion = props.getBoolean(prefix + "waitForCompletion", false);
        if (_maxConns > 1) {
            _multiConnMode = true;
        }

        _orb.garbageCollector().addCollectable(this);
    }


    public int getConnectionMax() {
        return _connectionMax;
    }

    /**
     * Zero lifts the limit; negative values are rejected rather than clamped.
     */
    public void setConnectionMax(int max) {
        if (max < 0) {
            throw new org.omg.CORBA.INITIALIZE(
                    "Invalid negative ConnectionMax value for Connection Pool");
        }

        _connectionMax = max;
    }

    public int getConnectionMaxIdle() {
        // Stored in milliseconds, reported in seconds; any sub-second part is dropped.
        return (int) (_connectionMaxIdle / 1000);
    }

    public void setConnectionMaxIdle(int max) {
        if (max < 0) {
            throw new org.omg.CORBA.INITIALIZE(
                    "Invalid negative ConnectionMaxIdle value for Connection Pool");
        }

        // Seconds in, milliseconds stored. The long literal keeps the product from overflowing
        // int, e.g. 300 becomes 300000.
        _connectionMaxIdle = max * 1000L;
    }

    public Enumeration activeConnections() {
        return _connections.elements();
    }

    public Enumeration idleConnections() {
        return _cachedConnections.elements();
    }

    /**
     * ref is compared directly with lastUsed(), which elsewhere is compared with
     * System.currentTimeMillis(), so ref must be on that clock.
     */
    public synchronized void collect(long ref) {
        if (_connectionMaxIdle == 0)  {
            return;
        }
        // Garbage Collect exclusive connection which is in the _exclusiveConnections pool
        if (!_exclusiveConnections.isEmpty()) {
            
            Enumeration exclusiveConns = _exclusiveConnections.keys();
                
            while (exclusiveConns.hasMoreElements()) {
                ProtocolConnection dnxConn =
                        (ProtocolConnection) exclusiveConns.nextElement();
                // Connections still in use are kept however old they are, so a running call is not
                // cut off here.
                long use = dnxConn.lastUsed();
                // The connection has been idle too long and we can garbage
                // collect it now.
                if (ref - use > _connectionMaxIdle && !dnxConn.inUse()) {
                    if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                        _logger.debug("Closing idle connection for exclusive connection : " + dnxConn);
                    }
                    _exclusiveConnections.remove(dnxConn); 
                    // In case of exclusive connections close call is used for the real close.
                    dnxConn.close();
                }                    
            }            
        }
        
        // Garbage Collect connection which is in the _connections pool
        Enumeration conns = _connections.elements();
        while (conns.hasMoreElements()) {
            ProtocolConnection conn = (ProtocolConnection) conns.nextElement();

            long use = conn.lastUsed();
            // The connection has been idle too long and we can garbage
            // collect it now.
            if (ref - use > _connectionMaxIdle && !conn.inUse()) {
                if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                    _logger.debug("Closing idle connection : " + conn);
                }
                _connections.remove(conn.getBid());
                conn.close();
            }
        }
    }

    /**
     * Makes room when connectionMax is reached. It closes the least recently used connection that
     * is not in use and drops every bid key that maps to it. It throws NO_RESOURCES when every
     * connection is in use.
     */
    private final void closeOldestConnection() {
        ProtocolConnection oldest = null;
        UnGuardedVector olds = new UnGuardedVector();
        Object bid = null;
        UnGuardedHashtable conns = _connections;
        Enumeration enums = conns.entries();

        // Starting from now, a connection last used in this same millisecond can't become the
        // oldest, because only a strictly earlier lastUsed replaces ref.
        long ref = System.currentTimeMillis();

        // Get the oldest connection that is not in use
        while (enums.hasMoreElements()) {
            UnGuardedHashtable.HashtableEntry entry = (UnGuardedHashtable.HashtableEntry) enums.nextElement();
            ProtocolConnection conn = (ProtocolConnection) entry.value();

            if (!conn.inUse() && conn.lastUsed() <= ref) {
                if (conn.lastUsed() < ref) {
                    ref = conn.lastUsed();
                    oldest = conn;
                    // A strictly older connection discards the keys gathered so far.
                    olds.removeAllElements();
                }

                // One connection can be stored under several bids; all of its keys are gathered so
                // none is left pointing at the closed connection.
                if (conn == oldest) {
                    olds.addElement(entry.key());
                }
            }
        }

        if (oldest == null) {
            throw new NO_RESOURCES("Too many connections in use");
        }

        int len = olds.size();

        for (int i = 0; i < len; i++) {
            if (conns.remove(olds.elementAt(i)) != oldest) {
                throw new INTERNAL("Error detecting oldest connection");
            }
        }

        oldest.close();
    }

    /**
     * Any failure reading the policy counts as not exclusive. This includes a null policy or a
     * failed cast.
     */
    private final boolean exclusiveConnection(org.omg.CORBA.Object target) {
        boolean answer = false;
        try {
            ExclusiveConnectionPolicy policy =  (ExclusiveConnectionPolicy) target._get_policy(
            		1447645984);
            answer = policy.value();
        	
        }catch (Exception e) {
        }
        return answer;
    }

    /**
     * c is null for outgoing connects; a non-null c registers an already open connection under
     * bid. time bounds the lock wait in 100 ns units, and 0 means no limit.
     */
    protected ProtocolConnection connect(ManagedClientEngineBid bid, ProtocolConnection c, long time) {
       
    	ProtocolConnection conn1 = null;
    	ConnectionLock lock; // Connection Lock for this ProtocolConnection
        long savedTime = time;
        
        // Exclusive connections skip the bid lock, the connectionMax check and _connections. Every
        // such call opens a new connection.
        if (bid.target() != null && exclusiveConnection(bid.target())) {
            ProtocolConnection conn = bid.connect(_prefix, time);

            if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.INFO))
            {
                _logger.info("orb.new_conn",
                        "Created a new outgoing connection: {0}",
                        new Object[]{conn.toString()});
            }
            
            synchronized (this) {
                if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _logger.debug("Add the exclusiveConnection to exclusiveConnection map for the future gabage collection: "
                    + conn);
                }
                _exclusiveConnections.put(conn, bid);
            }
            return conn;
        }

        // a non-zero time means the wait for the lock is bounded
        boolean requiresDataLock = (time != 0);

        // Create or get the lock for this BID.  
        lock = initConnectionLock(bid);
        try
        {
            // wait for the lock
            try
            {
                // Returns what is left of time after the lock wait; that remainder then bounds
                // bid.connect.
                time = getConnectionLock(lock, time, requiresDataLock);
            
            } catch (org.omg.CORBA.TIMEOUT te) {
                // change to TRANSIENT instead of TIMEOUT
                throw new org.omg.CORBA.TRANSIENT(te.toString());
            }
                
            if (requiresDataLock && _logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
            {
                // time is in 100 ns units, so dividing by 10000 gives milliseconds, e.g. 50000000
                // is 5000 ms.
                _logger.debug("orb.new_conn", new Object[] {"Time available to open connection is " + (time/10000) + " milliseconds."});
            }
        
            synchronized (this) {
                
                // selectConnection casts to MultiConnBid. If the first bid is not one,
                // multi-connection mode stays off for the life of the pool.
                if (!_checkedMultiConnMode) {
                	_checkedMultiConnMode = true;
                	
                	if (! (bid instanceof MultiConnBid)) {
                		_multiConnMode = false;
                	}                              				
                }
                if (_multiConnMode) {
                	// get an active connection either at index=0
                	// or at an index chosen in turn
                	conn1 = selectConnection(bid);                	
                } else {
                	conn1 = (ProtocolConnection) _connections.get(bid);
                }
                
                if (conn1 != null) {
                    conn1.setState("SEND", null);
                    
                    if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                    {
                    	String msg = "";
                    	if (_multiConnMode) {
                    		msg=", index="+((MultiConnBid)bid).getMultiConnIndex();
                    	}
                        _logger.debug("Found active connection: " + conn1 + msg);
                    }
                    
                    if (c == null) {
                    	conn1.duplicate();
                    }
                    
                    return conn1;
                }

                // no active connection found
                if (_connectionMax != 0 && _connections.size() >= _connectionMax) {
                    // Frees one slot before the new connection is opened. A NO_RESOURCES thrown
                    // here still passes through the finally block that releases the bid lock.
                    closeOldestConnection();
                }
            }
                
            // create a connection if needed
            if (c == null ) {
            	
            	// this bid.connect() call can actually block
            	           	
                conn1 = bid.connect(_prefix, time);
                
                if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.INFO))
                {
                    _logger.info("orb.new_conn",
                             "Created a new outgoing connection: {0}",
                              new Object[]{conn1.toString()});
                }
            } else {
            // in incoming connection
            	conn1 = c;
            } 
            
            synchronized (this) {
            	
                if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.DEBUG))
                {
                    _logger.debug("Adding to active connections: " + conn1);
                }
                
                conn1.setState("SEND", null);
                // In multi-connection mode the bid still carries the index left by
                // selectConnection, so the new connection fills the slot that was found empty.
                _connections.put(bid, conn1); // passing BID
            }

        } finally {
            // Runs on every exit, including exceptions, so a thread waiting on this bid is woken;
            // conn1 may still be null here.
            releaseConnectionLock(lock, bid, conn1);
        }

        // return the new connection
        return conn1;
        
    } // ConnectionPool.connect



    /**
     * Outgoing connect; a time of 0 waits for the bid lock without limit.
     */
    public ProtocolConnection connect(ManagedClientEngineBid bid, long time) {
        return connect(bid, null, time);
    }

    public ProtocolConnection use(ManagedClientEngineBid bid,
                                  ProtocolConnection pconn) {
        // Registers an incoming connection under bid, waiting for the bid lock without limit.
        return connect(bid, pconn, 0);
    }

    public void duplicate(ProtocolConnection pconn) {
    }

    public void release(ProtocolConnection pconn) {
    }

    /**
     * Drops every bid key that maps to c, since one connection can sit under several bids. c
     * itself is not closed here.
     */
    public synchronized void destroy(ProtocolConnection c) {

    	// Remove the connection from inUse pool 
    	
        Enumeration conns = _connections.entries();
        while (conns.hasMoreElements()) {
            UnGuardedHashtable.HashtableEntry entry = (UnGuardedHashtable.HashtableEntry) conns.nextElement();
            if (entry.value() == c) {
                _connections.remove(entry.key());
            }
        }

        // Remove the connection from exclusive inUse pool 
        if (!_exclusiveConnections.isEmpty()) {
            Enumeration dnxConns = _exclusiveConnections.entries();
            while (dnxConns.hasMoreElements()) {
                UnGuardedHashtable.HashtableEntry entry = (UnGuardedHashtable.HashtableEntry) dnxConns.nextElement();
                if (entry.key() == c) {
                    _exclusiveConnections.remove(entry.key());
                }
            }
        }
    }

    /**
     * With waitForCompletion set, connections in use stay open and the map is rescanned every 500
     * ms until none remain. Otherwise everything is closed in one pass. Interrupts during the
     * pause are ignored.
     */
    public void shutdown() 
    {
    	// Remove all connections from the _connections map
    	int numLeft;
        Enumeration conns;
    	// In case of shared connections _connections will be the only
        // connection pool and _exclusiveConnections pool will be an empty
        // pool .

        for ( ; ;)
        {
            numLeft = 0;
            conns = _connections.entries();
            while (conns.hasMoreElements())
            {
                UnGuardedHashtable.HashtableEntry entry = (UnGuardedHashtable.HashtableEntry) conns.nextElement();
                ProtocolConnection conn = (ProtocolConnection) entry.value();
                if (!_waitForCompletion || !conn.inUse())
                {
                    conn.close();
                    _connections.remove(entry.key());
                }
                else
                {
                    numLeft ++;
                }
            }

            if (numLeft <= 0)
            {
                break;
            }

            try
            {
                Thread.currentThread();
                Thread.sleep(500); // now wait for a bit
            }
            catch (InterruptedException evnt) {}

        }

        if (!_exclusiveConnections.isEmpty())
        {
            for ( ; ;)
            {
                numLeft = 0;
                conns = _exclusiveConnections.entries();
                while (conns.hasMoreElements())
                {
                    UnGuardedHashtable.HashtableEntry entry = (UnGuardedHashtable.HashtableEntry) conns.nextElement();
                    ProtocolConnection conn = (ProtocolConnection) entry.key();
                    if (!_waitForCompletion || !conn.inUse())
                    {
                        conn.close();
                        _exclusiveConnections.remove(entry.key());
                    }
                    else
                    {
                        numLeft ++;
                    }
                }

                if (numLeft <= 0)
                {
                    break;
                }

                try
                {
                    Thread.currentThread();
                    Thread.sleep(500); // now wait for a bit
                }
                catch (InterruptedException evnt) {}
            }
        }
        
        // get a copy of all the _locks values
        // clean up the ConnectionLocks
        Enumeration locks;
        Object lock = null;
        // The enumeration is taken under _connLocks but walked outside it. releaseConnectionLock
        // takes a ConnectionLock and then _connLocks, so holding both here in the other order
        // could deadlock.
        synchronized (_connLocks) {
            locks = _connLocks.elements();
        }

        // wake up threads waiting on the _locks
        for ( ; locks.hasMoreElements(); )
        {
            lock = locks.nextElement();
            synchronized (lock){
                // Wakes every waiter in getConnectionLock so it rechecks _orb._shutDownCalled.
                lock.notifyAll();
            }            
        }
    }
    
    
    /*
     * This method creates or gets the ConnectionLock for a client 
     * that is waiting for the create of a corresponding ProtocolConnection
     * and then returns it to the current thread
     * At this point the current thread does not owns the ConnectionLock.
     * The thread may wait() for it to become free later on.
     * 
     * Once the thread has ownership of the ConnectionLock, it is free to
     * create or get the ProtocolConnection from the _connections pool.
     * 
     * finally, the lock must be released, so that other client connector
     * threads waiting on the ConnectionLock for a corresponding ProtocolConnection
     * will now be able to get access to it.
     */
    private ConnectionLock initConnectionLock(ManagedClientEngineBid bid) {
        ConnectionLock lock = null;
        
        // synchronize on _connLocks while checking for the existence of
        // the lock and returning it.  If the lock doesn't exist, create it and 
        // put it into the map.  Either way, let the caller lock on the 
        // ConnectionLock
        
        synchronized (_connLocks) {
            lock = (ConnectionLock) _connLocks.get(bid);
            
            if (lock == null) {
                lock = new ConnectionLock();
                _connLocks.put(bid, lock);
            }
     
            // count tracks threads between initConnectionLock and releaseConnectionLock for this
            // bid; it decides when the map entry can be dropped.
            lock.count += 1;
        }
        
        return lock;
    }
    
    
    /*
     *   
     *  inverse operation above: the connection lock must be released
     *  so that other client connector threads which are waiting on
     *  the ProtocolConnection to be created, will now be able
     *  to resume operation
     */
    private void releaseConnectionLock(ConnectionLock lock, ManagedClientEngineBid bid, ProtocolConnection conn) {
    	
    	// release the lock.  We synchronize on the lock to
        // atomically release the lock, and on _connLocks, as initConnectionLock does, to update
        // it's count, so that no thread takes the lock from the map while it is removed.  If a lock is freed
        // and there are no more threads pending to use it, remove it from the system
        
        // First decrement the count
        synchronized (lock) {
            synchronized (_connLocks) {
                lock.count--;

                // If count is 0, no other threads are competing for this site
                // -- remove the mapping from the _connLocks table
                if (lock.count == 0) {
                    _connLocks.remove(bid);
                }
            }
            
            // Mark the lock as free and notify waiting threads.
            lock.FREE = true;
            lock.holderThread = null;

            // notify one thread waiting on this lock
            // so it can try to get a connection
            lock.notify();
            
        } // end synchronized lock
    } // releaseConnectionLock(ProtocolConnection conn)
    
    /*
     * This method causes the current client thread to block
     * on the lock for at most time (in 100 ns units) if requiresDataLock
     * is set, and returns the time that is left.
     */
    private long getConnectionLock(ConnectionLock lock, long time, boolean requiresDataLock) {
        // Set only after a bounded wait, so elapsed time is subtracted only when a wait happened.
        int recount = 0;
        long startTime = 0;                
        long remainder = time;
        
        synchronized (lock) {
        	
        	for (; ; ) {
        		
                // if ORB::shutdown(false/true) has been called
                // abort the connect()
                if (_orb._shutDownCalled) {
                    String msg = "ORB is shutting down. ";
                    org.omg.CORBA.CompletionStatus cstatus = org.omg.CORBA.CompletionStatus.COMPLETED_NO;
                    throw new org.omg.CORBA.BAD_INV_ORDER(msg, 1330446340, cstatus);
                }
                
                // Under 1 ms (10000 units) left. This also keeps lock.wait from receiving 0, which
                // would wait without limit.
                if (requiresDataLock && remainder < 10000) {
                    if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR)) {
                        _logger.err("orb.new_conn", "Connection could not be opened. Timed out");
                    }
                    String msg = "Connection Timed out";
                    org.omg.CORBA.CompletionStatus cstatus = org.omg.CORBA.CompletionStatus.COMPLETED_NO;
                    throw new org.omg.CORBA.TIMEOUT(msg, 1330446336, cstatus);
                }
                
                // the main loop - block on the lock;
                // which is arranged so as to take explicit notifys
                // directly from the releaseConnectionLock(lock) method above
                // as well as an asynchronous notifyAll that will accompany
                // the shutdown case
                
                if (!lock.FREE) {
                	// a thread already holding the lock goes on at once
                	if (lock.holderThread == Thread.currentThread()) {
                		return remainder;
                	}                	
                	// An interrupt only restarts the loop, which rechecks shutdown and the
                	// remaining time.
                	try {
                		if (requiresDataLock) {                   
                			recount = 1;
                			startTime = System.currentTimeMillis();
                			// Converts 100 ns units to milliseconds, e.g. 25000000 waits up to
                			// 2500 ms.
                			lock.wait(remainder / 10000);
                		} else {                    
                			lock.wait();
                		}                    
                	} catch (InterruptedException ioe) {
                		//ignore
                	}
                }
                
                // subtract the time spent waiting
                if (requiresDataLock && recount != 0) {
                	// Elapsed milliseconds back to 100 ns units: waiting 300 ms takes 3000000 off
                	// remainder.
                	remainder -= ((System.currentTimeMillis() - startTime) * 10000);
                	if (remainder < 10000) {
	            		if (_logger != null && _logger.isLoggingAllowed(VBLogLevel.ERR)) {
	            			_logger.err("orb.new_conn", "Connection could not be opened. Timed out");
	            		}
	            		
	            		String msg = "Connection Timed out";
	            		org.omg.CORBA.CompletionStatus cstatus = org.omg.CORBA.CompletionStatus.COMPLETED_NO;
	            		throw new org.omg.CORBA.TIMEOUT(msg, 1330446336, cstatus);
                	}
                }
                // Notify, notifyAll and timeout all land here. If another thread took the lock
                // first, FREE is false and the loop waits again.
                if (lock.FREE) {
                	// take and own the lock, then exit this loop
                	lock.FREE = false;
                	lock.holderThread = Thread.currentThread();
                	return remainder;
                }                                
        	}                		                	
        }
    }
    
    public int activeConnectionCount() {
        return _connections.size();
    }

    public int cachedConnectionCount() {
        return _cachedConnections.size();
    }

    public int inUseConnectionCount() {
        Enumeration conns = _connections.elements();
        int nuse = 0;

        while (conns.hasMoreElements()) {
            ProtocolConnection p = (ProtocolConnection) conns.nextElement();

            if (p.inUse()) {
                nuse += 1;
            }
        }

        return nuse;
    }

    /**
     * Counts cached connections plus active ones not in use. It reports 0 whenever idle collection
     * is off, whatever the pool holds.
     */
    public int idleConnectionCount() {
        if (_connectionMaxIdle == 0) {
            return 0;
        }

        Enumeration conns = _connections.elements();
        int nuse = _cachedConnections.size();

        while (conns.hasMoreElements()) {
            ProtocolConnection p = (ProtocolConnection) conns.nextElement();

            if (!p.inUse()) {
                nuse += 1;
            }
        }

        return nuse;
    }

    public int idledTimeoutConnectionCount() {
        if (_connectionMaxIdle == 0) {
            return 0;
        }

        ProtocolConnection p;

        Enumeration conns = _connections.elements();

        int nuse = 0;

        long ref = System.currentTimeMillis();

        while (conns.hasMoreElements()) {
            p = (ProtocolConnection) conns.nextElement();

            if (!p.inUse() && ref - p.lastUsed() > _connectionMaxIdle) {
                nuse += 1;
            }
        }

        conns = _cachedConnections.elements();
        ref = System.currentTimeMillis();

        for (; conns.hasMoreElements();) {
            p = (ProtocolConnection) conns.nextElement();

            // Cached connections are counted by age alone, without an inUse check.
            if (ref - p.lastUsed() > _connectionMaxIdle) {
                nuse += 1;
            }
        }

        return nuse;
    }

    // -------------------------------------
    // method added for Multi Conn Support
    // -------------------------------------

	protected ProtocolConnection selectConnection(ManagedClientEngineBid bid) {
		
		// Returns null when the chosen slot holds no connection, and connect then opens one for
		// that slot. With _maxConns 3 and slot 0 above _refCountLimit, successive calls try slots
		// 1, 2, then 0.
		int index = 0;
		
		// get a connection with index=0
		ProtocolConnection conn = getConnection(index, bid);
		
	
		// if it is used too much, take the next index in turn below max-conns
		if (conn != null && conn.refCount() > _refCountLimit) {
			index = (++_rndm_index) % _maxConns;
			conn = getConnection(index, bid);
		}	
		 
		return conn;
	}

	/**
	 * Changes bid's index as a side effect and leaves it set after returning.
	 */
	ProtocolConnection getConnection(int index, ManagedClientEngineBid bid) {
		((MultiConnBid) bid).setMultiConnIndex(index);
		ProtocolConnection conn = (ProtocolConnection) _connections.get(bid);
		return conn;		
	}
	
    public void updateLogger(VBLogger logger)
    {
        // null turns off all logging in this class, since every log call checks for it.
        _logger = logger;
    }
}
