/*
 * Keeps the gatekeeper's records for callback objects. Each record is a ForwardRecord around an
 * object whose delegate is built from a client's IOR and the GIOP connection it arrived on.
 * createRecord(IOR, GiopConnection) points the IOR's first IIOP profile at that connection's host
 * and port, binds the object and stores the record in _map. The key is made of the rebind mode,
 * the client endpoint and the profile, and getRecord(TaggedProfile, ProfileBody) builds the same
 * kind of key to find it later. When bidirectional mode is on, a lookup miss fails instead of
 * creating a record. The ORB's garbage collector calls collect to drop records whose targets are
 * gone.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;
import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.gatekeeper.orb.CallbackDelegate;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;
import org.omg.IOP.TAG_INTERNET_IOP;
import org.omg.PortableServer.Servant;

public class CallbackRecordManager extends RecordManager
{
    /**
     * Copied from the proxy in the constructor. When true, a lookup miss throws COMM_FAILURE and
     * removeCallbackRecord does its work; when false, removeCallbackRecord returns at once.
     */
    protected boolean _isBiDirEnabled = false;

    public CallbackRecordManager(ORB orb, GIOPProxyImpl proxy)
    {
        super();
        _orb = orb;
        _map = new RecordMap();
        // This registration lets the ORB's garbage collector call collect on this manager, so _map
        // is created on the line before it.
        _orb.garbageCollector().addCollectable(this);
        _orb.getPropertyManager();
		_isBiDirEnabled = proxy.isBiDirEnabled();
    }
    
    /**
     * Walks every key and removes the record when its target reports non_existent or when that
     * check throws anything at all. The ttl argument is not read, so the age of a record plays no
     * part.
     */
    public void collect(long ttl)
    {
        Enumeration enumeration = _map.keys();
        while(enumeration.hasMoreElements())
        {
            MapEntryKey k = (MapEntryKey) enumeration.nextElement();
            ForwardRecord r = (ForwardRecord)_map.get(k);
            
            try
            {
                // drop stale forwarders, i.e. non_existent() == true
                if (r.non_existent())
                {
                    _map.remove(k);
                }
            } catch (Throwable ex) {
                _map.remove(k);
            }
        }
    }

    /**
     * Removes fr only if the stored record is the same instance (identity, not equals) and its
     * target no longer exists, or if the existence check throws a SystemException. A live record
     * is left in place. The method stops after the first match and returns at once for null or
     * when bidirectional mode is off.
     */
    public void removeCallbackRecord(ForwardRecord fr)
    {
		if (fr == null || !_isBiDirEnabled)
        { // quick exit
            return;
        }
        Enumeration enumeration = _map.keys();
        while(enumeration.hasMoreElements())
        {
            MapEntryKey k = (MapEntryKey) enumeration.nextElement();
            ForwardRecord r = (ForwardRecord)_map.get(k);
            if (r == fr) {
                try {
                    if (r.non_existent()) {
                        _map.remove(k);
                    }
                    else{ //callback fwd record still alive do nothing
                        return;
                    }
                } catch (SystemException ex) {
                    _map.remove(k);
                }
                return;
            }
        }
    }

    public ForwardRecord createRecord(IOR clientIor, GiopConnection con)
    {
        ObjectImpl obj = new com.mivotro.vbroker.orb.ObjectImpl();
        IORValueImpl ior = new IORValueImpl(_orb, clientIor);

        try {
            // Only the first profile tagged IIOP is rewritten. Its host and port are replaced with
            // those reported by con's TCP connection info.
            for (int i=0; i<ior.profiles.length; i++) {
                if (ior.profiles[i].tag() == TAG_INTERNET_IOP.value) {
                    ProfileBodyValue profile = (ProfileBodyValue)ior.profiles[i];
                    TcpConnectionInfo tcpInfo = (TcpConnectionInfo)con.getConnection();
                    profile.host = tcpInfo.getHostName();
                    profile.port = tcpInfo.getPortNumber();
                    break;
                }
            }
        } catch (ClassCastException ex) {
            // A profile or connection of an unexpected class is reported as CORBA INTERNAL instead
            // of a ClassCastException.
            throw new INTERNAL(ex.toString());
        }

        // The delegate is given the rewritten IOR and the connection before createRecord(obj)
        // forces it to bind.
        obj._set_delegate(new CallbackDelegate(_orb, ior, con));
        ForwardRecord ref = this.createRecord(obj);

        // key the record by its own profile
        ProfileBody profile = body(ref.taggedProfile());

        // The key uses the profile read back from the bound record and is built the same way as
        // the key in getRecord(TaggedProfile, ProfileBody).
        MapEntryKey entry = new MapEntryKey(getRebindMode(),
                                            createClientEndpoint(),
                                            profile);
        _map.put(entry, ref);

        return ref;
    }

    public ForwardRecord getRecord(RequestMessage request, Servant servant)
    {
        if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("CallbackRecordManager.getRecord...enter");

        try {
            // GIOP 1.2
            if (request.version() == 258)
            {
                // version() packs major and minor as major*256+minor, so 258 is 1*256+2. For this
                // version the target's discriminator picks the key: 0 uses the servant's object
                // id, 1 and 2 use the object key extracted from the target, and any other value
                // raises MARSHAL. Other versions always use the servant's object id.
                switch (request.target()._discriminator())
                {
                    case 0:
                        return getRecord(servant._object_id());
                    case 1:
                    case 2:
                        ObjectId id = ObjectId.create(_orb, request.target().extractObjectKey());
                        return getRecord(id.id());
                    default:
                        throw new MARSHAL("Invalid addressing mode");
                }
            }
            else
                return getRecord(servant._object_id());
        } catch (NullPointerException ex) {
            // A NullPointerException anywhere in the lookup is rethrown as CORBA INTERNAL.
            throw new INTERNAL(ex.toString());
        } catch (OutOfMemoryError e) {
            // Calls gc with the current time and 2, then repeats the whole lookup with the same
            // request and servant.
            gc(System.currentTimeMillis(),2);
            return getRecord(request, servant);
        }
    }

    protected ForwardRecord getRecord(TaggedProfile tp, ProfileBody profile)
    {
        String tid = "";
        short mode = getRebindMode();
        // With no map nothing is cached, and a fresh record is built from a one-profile IOR on
        // every call.
        if (_map != null)
        {
            MapEntryKey entry = new MapEntryKey(mode, createClientEndpoint(), profile);

            ForwardRecord ref = (ForwardRecord)_map.get(entry);
            if (ref == null)
            {
				// In bidirectional mode records come only from createRecord(IOR, GiopConnection),
				// so a miss throws COMM_FAILURE instead of building a record from the incoming
				// profile.
				if (_isBiDirEnabled) {
                	throw new COMM_FAILURE("Bidir connection to callback object is broken");
				}
                	String id = extractRepId(tp);
                	IOR ior = new IOR(id, new TaggedProfile[] {tp});
                	ref = createRecord(ior, mode);
                	_map.put(entry, ref);
            }
            return ref;
        }
        else
        {
            String id = extractRepId(tp);
            IOR ior = new IOR(id, new TaggedProfile[] {tp});
            return createRecord(ior, mode);
        }
    }

    public ForwardRecord createRecord(com.mivotro.vbroker.CORBA.Object objref)
    {
        //
        // We force the full initialization of the delegate so that
        // a problem with the delegate is caught here.
        //

    objref._bind();

    if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
        LOG._logger.debug("CallbackRecordManager.createRecord: " + objref );

        return new ForwardRecord(_orb, objref);
    }
}
