/*
 * Manages the connections that callback listeners accept for a named callback connection manager.
 * The constructor reads a host, a proxy host and a comma-separated list of listener names from ORB
 * properties under the given name. It creates each listener through the factory registered for its
 * type with the CallbackManager and starts one thread per listener. Each thread repeatedly takes
 * the next stream id, waits for a connection under it and stores it, so getConnection can later
 * find it by that id. shutdown stops the loops and destroys the listeners.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.orb.ForeignId;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.UnGuardedHashtable;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.SystemException;

public class CCMImpl implements CallbackConnectionManager {
    CallbackManager _manager;
    String          _name;
    String          _host;
    ORB           _orb;
    CallbackListener[] _listeners;

    String _proxyHost;
    /**
     * Next stream id to hand out. It starts at 1 and is advanced only inside the synchronized
     * getStreamId.
     */
    int    _streamId = 1;
    UnGuardedHashtable _streams;
    boolean _shutdown;

    ProfileBodyValue _profile; // this profile holds the Endpoint
    // information for the Connection

    public CCMImpl(ORB orb, String name) {

        try {
            // The CallbackManager must be available as an initial reference; without it,
            // construction fails with INITIALIZE.
            this._manager = (CallbackManager) orb.resolve_initial_references("CallbackManager");
        } catch (InvalidName ex) {
            throw new INITIALIZE("Callback Service is not installed");
        }

        _orb = orb;        
        _name = name;
        PropertyManager pmgr = orb.getPropertyManager();
        _host = pmgr.getString(_name + ".host");
        _proxyHost = pmgr.getString(_name + ".proxyHost");
        
        String listeners = pmgr.getString(_name + ".listeners"); 
        String[] all_listeners = StringFunctions.toStringArray(listeners,",");               
        // Per-listener settings live under this prefix. For a manager named cb with listener a,
        // the type is read from cb.listener.a.type, and the listener receives cb.listener.a. as
        // the prefix for its own settings.
        String prefix = _name + ".listener."; 
        _listeners = new CallbackListener[all_listeners.length];
        for (int i =0; i < all_listeners.length; i++) 
        {
            String type = pmgr.getString(prefix + all_listeners[i] + ".type");  
            // A missing or empty type, or a type with no registered factory, aborts construction
            // with INITIALIZE.
            if ((type == null) || (type.equals("")))        
            {
                throw new INITIALIZE("No type for Callback listener [" + all_listeners[i] + "] is defined.");
            }               
            CallbackListenerFactory f = _manager.getListener(type);
            if (f == null) {
                throw new INITIALIZE("No type for Callback listener [" + all_listeners[i] + "] is defined.");
            }
            _listeners[i] = f.create(this, prefix+all_listeners[i] + ".");                

            _streams = new UnGuardedHashtable();   
            // Each listener gets its own thread running the accept loop below.
            new DaemonThread( new ListenerThread(orb,_listeners[i]) ).start();
        }               
    }       

    class ListenerThread implements Runnable
    {      
        private ORB _orb;
        private CallbackListener _listener;
        
        ListenerThread(ORB orb,CallbackListener listener)
        {
            _orb = orb;
            _listener = listener;            
        }
        
        public void run()
        {
            // Loops until shutdown is requested. A SystemException from accept or from recording
            // the connection is ignored and the loop retries, unless the shutdown flag is set, in
            // which case the thread ends.
            while (!_shutdown) {
                try {
                    // The id is reserved before accept blocks, so each accepted connection gets a
                    // distinct id: the first gets 1, the next 2. Ids taken by failed accepts are
                    // not handed out again.
                    int id = getStreamId();
                    ProtocolConnection c = _listener.accept(id);
                    newConnection(id, c);
                } catch (SystemException se) {
                    if (_shutdown)
                        break;
                }
            }            
        }
    }
    public synchronized int getStreamId() {
        return _streamId++;
    }

    public void newConnection(int streamId, ProtocolConnection c) {
        // Guarded by the table's own monitor, the same lock getConnection uses.
        synchronized (_streams) {

            if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) ) {
                LOG._logger.debug("CCMImpl.newConnection: connection="+c);
            }

            // A repeated id would replace the connection stored earlier.
            _streams.put(new Integer(streamId), c);
        }
    }

    public void shutdown() {
        // The flag is checked and set under the object's lock, so only the first call destroys the
        // listeners and later calls return at once.
        synchronized(this) {
           if (_shutdown) {
	      return;
	   }
           _shutdown = true;
        }        
        // Listeners are destroyed only after the flag is set, so a SystemException from a blocked
        // accept ends that thread instead of restarting the loop.
        for (int i=0;i <_listeners.length;i++)
        {
            _listeners[i].destroy();
        }
    }

    public String getName() {
        return _name;
    }

    public String getHostName() {
        return _host;
    }

    public String getProxyHostName() {
        return _proxyHost;
    }

    /**
     * Returns null when no connection has been recorded for the id.
     */
    public ProtocolConnection getConnection(int streamId) {
        synchronized (_streams) {
            return (ProtocolConnection) _streams.get(new Integer(streamId));
        }
    }

   public ProfileValue profile() {
       return _profile;
   }

   /**
    * Keeps the given profile, which must be a ProfileBodyValue or the cast fails. It replaces the
    * profile's object key with a ForeignId built over an empty byte array, modifying the passed
    * object itself.
    */
   public void profile(ProfileValue val) {

       _profile = (ProfileBodyValue) val;

       com.mivotro.vbroker.GIOP.ObjectKey key = new ForeignId(_orb,new byte[0]);
       _profile.object_key=key;
   }
}
