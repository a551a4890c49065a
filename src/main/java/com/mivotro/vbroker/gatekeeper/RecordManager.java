/*
 * Caches ForwardRecord objects for incoming requests, keyed by the caller's rebind mode, client
 * endpoint and target IIOP profile. The getRecord overloads turn a request's target (an object
 * key, a tagged profile or a full IOR) into a profile body and look it up in a RecordMap. On a
 * miss, they build a bound stub through createRecord and store it while the size limit allows. The
 * rebind mode is taken from the current server thread's attributes and removed there. collect and
 * gc evict entries idle past the timeout and trim the map to its size limit, least recently
 * invoked first.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.GIOP.AddressingModeRequest;
import com.mivotro.vbroker.GIOP.IORAddressingInfo;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.TargetAddress;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyHelper;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.IOP.TaggedProfileHelper;
import com.mivotro.vbroker.gatekeeper.orb.StubDelegate;
import com.mivotro.vbroker.gatekeeper.passthru.EndPoint;
import com.mivotro.vbroker.gatekeeper.support.oad.Manager;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.GarbageCollector;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ObjectImpl;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Enumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.IOP.TAG_INTERNET_IOP;
import org.omg.Messaging.PolicyValue;
import org.omg.Messaging.REBIND_POLICY_TYPE;
import org.omg.Messaging.PolicyValueSeqHelper;
import org.omg.Messaging.RebindModeHelper;
import org.omg.PortableServer.Servant;

public class RecordManager implements GarbageCollector.Collectable
{
    ORB           _orb;
    RecordMap     _map;
    /**
     * Cache limit; 0 means no limit, and _map exists only after setSize is called with a
     * non-negative value.
     */
    int           _size;
    long          _timeout; // GarbageCollector wants milliseconds
    protected Manager _manager;
    /**
     * Shared endpoint placed in every key when no OAD support manager was resolved, so requests
     * that match on mode and profile then share one entry.
     */
    public static final EndPoint _noOADSupport = new EndPoint("No OAD unshared server support", (short)0);
    
    RecordManager()
    {
    }
    
    /**
     * Registers for the cache size and timeout properties and adds itself to the ORB's garbage
     * collector, whose calls arrive in collect. If the OAD support manager name is unknown,
     * _manager stays null and createClientEndpoint falls back to _noOADSupport.
     */
    public RecordManager( ORB orb )
    {
        _orb = orb;
        
        PropertyManager property_manager = _orb.getPropertyManager();
        property_manager.registerObserver(this,
                                          "vbroker.gatekeeper.cache.size");
        property_manager.registerObserver(this,
                                          "vbroker.gatekeeper.cache.timeout");

        _orb.garbageCollector().addCollectable(this);

        try {
          _manager = (Manager )_orb.resolve_initial_references("OAD support manager");
        }
        catch(InvalidName exception)
        {
		      if(LOG._logger != null &&
            LOG._logger.isLoggingAllowed(VBLogLevel.INFO))
  		      LOG._logger.info("RecordManager.RecordManager()", "OAD unshared server support is disabled");
        }
    }
    
    public void setTimeout( int timeout )
    {
        // Seconds in, milliseconds stored: 30 becomes 30000, and getTimeout divides back to 30.
        _timeout = timeout * 1000; // internally we convert to millisecs
    }
    
    public int getTimeout()
    {
        return (int )(_timeout / 1000);  // to secs
    }

    public void setSize( int size )
    {
        // A non-negative size replaces _map with an empty RecordMap, dropping every cached record.
        // A negative size keeps the current map, which is null if none was made before; without a
        // map, every lookup builds a fresh record.
        _size = size;
      
        if ( _size >= 0 )
            _map = new RecordMap();
    }
    
    public int getSize()
    {
        return _size;
    }

    /**
     * Chooses the lookup from the request's target address. A NullPointerException during the
     * lookup becomes INTERNAL, and running out of memory evicts at least two entries through gc
     * and then retries the whole call.
     */
    public ForwardRecord getRecord( RequestMessage requestMessage, Servant servant )
    {
	if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
		LOG._logger.debug("RecordManager.getRecord...enter");
	    
        try {
            // Only GIOP 1.2 carries a target address; older versions
            // are resolved from the object id.

            if ( requestMessage.version() != 258 ) {
        	// Key addresses and requests of other GIOP versions both resolve from the servant's
        	// object id through getRecord(byte[]).
        	return getRecord(servant._object_id());
            }
            else {
                // Assumes the addressing mode list has at least one element
                
                TargetAddress address = requestMessage.target();

                try {
                    switch( address._discriminator() ) {
                        case 0: // key address
			    return getRecord( servant._object_id() );
                        case 1: // profile address
			    return getRecord(address.taggedProfile(), address.profileBody());
                        case 2: // IOR address
			    return getRecord(address.ior(), address.taggedProfile(), address.profileBody());
                        default:
                            throw new MARSHAL("Invalid addressing mode");
                    }
                }
                catch( org.omg.CORBA.OBJECT_NOT_EXIST exception ) {
                    // Ask the client to retry with a profile address,
                    // unless it already used one; then the exception stands.

                    if ( requestMessage.target()._discriminator() != 1 ) {
			// getRecord(byte[]) throws OBJECT_NOT_EXIST for a key without the marker, so a
			// key-addressed or IOR-addressed request turns into an AddressingModeRequest for
			// profile addressing (mode 1).
			throw new AddressingModeRequest((short )1);
                    }
                    else {
                        throw exception;
                    }
                }
            }
        }
        catch( NullPointerException exception ) {
            throw new INTERNAL( exception.toString() );
        }
        catch( OutOfMemoryError error ) {
            gc( System.currentTimeMillis(),
                2 ); // minimum number of entries to evict
            
	    return getRecord( requestMessage, servant );
        }
    }    

    public ForwardRecord getRecord( TargetAddress address )
    {
        ProfileBody body = address.profileBody();
    
        return getRecord(address.taggedProfile(), body);
    }
    
    /**
     * Builds the key from the thread's rebind mode, the client endpoint and body. On a miss, it
     * wraps the single profile in an IOR whose type id comes from the object key, binds it, and
     * caches it only while the map holds fewer than _size entries or _size is 0. With _size 100
     * and 100 entries cached, the new record is returned but not stored.
     */
    protected ForwardRecord getRecord(TaggedProfile taggedProfile, ProfileBody body)
    {
	ForwardRecord object = null;
	String repId = "";
    	short rebindMode = getRebindMode();

        if ( _map != null ) {
            MapEntryKey key = new MapEntryKey(rebindMode, createClientEndpoint(), body);
            object = ( ForwardRecord )_map.get( key );

            if ( object == null ) {
                repId = extractRepId( taggedProfile );
                object = createRecord( new IOR(repId, new TaggedProfile[] {taggedProfile}), rebindMode);
                
                if ( _map.size() < _size
                    || _size == 0 )
	                _map.put( key, object );
            }
        }
        else {
	    repId = extractRepId( taggedProfile );
	    object = createRecord(new IOR(repId, new TaggedProfile[] {taggedProfile}), rebindMode );       
        }
        return object;
    }

    /**
     * Same flow as the profile form, except that the record is built from the full reference's
     * profiles and type id; the key still uses only the selected profile body.
     */
    public ForwardRecord getRecord(IORAddressingInfo iorAddrInfo, TaggedProfile taggedProfile, ProfileBody body)
    {
	ForwardRecord object = null;
	String repId = iorAddrInfo.ior.type_id;
    	short rebindMode = getRebindMode();

        if ( _map != null ) {
            MapEntryKey key = new MapEntryKey(rebindMode, createClientEndpoint(), body);
            object = ( ForwardRecord )_map.get( key );

            if ( object == null ) {
                object = createRecord( new IOR(repId, iorAddrInfo.ior.profiles), rebindMode );
                if ( _map.size() < _size
                    || _size == 0 )
	                _map.put( key, object );
            }
        }
        else {
	    object = createRecord(new IOR(repId, iorAddrInfo.ior.profiles), rebindMode);    
        }
        return object;
    }

    // Look up each profile of the reference in the cache first to see
    // if a record already exists.
    
    public ForwardRecord getRecord(IOR ior)
    {
        // getRebindMode removes the thread attribute, so the mode and the endpoint are read once
        // here and reused for every key.
        ForwardRecord record = null;
        MapEntryKey key = null;
	EndPoint endPoint = createClientEndpoint(); 
     	short rebindMode = getRebindMode();

        if ( _map != null ) {
            for ( int i = 0; i < ior.profiles.length; i++ ) {
                ProfileBody body = body(ior.profiles[i]);
              
                if ( body != null ) {
                    key = new MapEntryKey(rebindMode, endPoint, body);
                    record = ( ForwardRecord )_map.get( key );
              
                    if ( record != null )
                        return record;
                }
            }
          
            // Not cached under any profile: create the record and cache
            // it under the profile the record chose.

            record = createRecord( ior, rebindMode );
          
            // The new record is cached under the profile it reports, not necessarily the first
            // profile of the reference. If that profile is not IIOP, body returns null and the
            // record is not cached.
            ProfileBody body = body( record.taggedProfile() );
            
            if ( body != null ) {
                key = new MapEntryKey(rebindMode, endPoint, body );
                
                if ( _map.size() < _size
                    || _size == 0 )
                    _map.put( key, record );
            }
        }
        else {
	    record = createRecord( ior, rebindMode );
        }
      
        return record;
    }

    /**
     * Returns null for any tag other than TAG_INTERNET_IOP. Otherwise it decodes the profile data
     * as a CDR encapsulation whose first octet sets the byte order.
     */
    ProfileBody body( TaggedProfile taggedProfile )
    {
        InputStream in = null;
        ProfileBody body = null;
    
        if ( taggedProfile.tag != TAG_INTERNET_IOP.value )
            return body;
      
        in = _orb.create_cdr_input_stream(taggedProfile.profile_data);
        boolean byteOrder = in.read_boolean();
        in.byteOrder( byteOrder );

        body = ProfileBodyHelper.read( in );
        in.destroy();
    
        return body;
    }

    public ForwardRecord getRecord(byte[] objectKey)
    {
        // The key must be at least three bytes long, with 'G' and 'K' at indexes 1 and 2. Index 0
        // is the byte-order flag read next, and a tagged profile follows the marker.
        if ((objectKey.length < 3) || (objectKey[1] != 'G') || ((objectKey[2] != 'K'))) 
            throw new OBJECT_NOT_EXIST("Invalid Object Id");  

        InputStream in = _orb.create_cdr_input_stream(objectKey);
        boolean byteOrder = in.read_boolean();
        in.byteOrder( byteOrder );
        in.read_octet(); // skip the 'G' 'K' marker
        in.read_octet();
        
        TaggedProfile taggedProfile = TaggedProfileHelper.read( in );
        ProfileBody body = body( taggedProfile );
        in.destroy();
    
        return getRecord(taggedProfile, body);
    }

    /**
     * Reads and removes the invocation policies stored for the current request in the server
     * thread's attributes. A second call in the same request therefore returns -1235, the same
     * value used when no policies were sent.
     */
    protected final short getRebindMode()
    {
    	ServerThreadInfo threadInfo = ServerThreadInfo.instance(_orb);
    	byte[] rebindMode = (byte[] )threadInfo.getAttribute("INVOCATION_POLICIES");
    	
    	if ( rebindMode != null ) {
    	    threadInfo.removeAttribute("INVOCATION_POLICIES");
    	    
    	    // Scanning for known values directly is faster than
    	    // unmarshaling the policy sequence. The rebind value is
    	    // encoded at octets 18 and 19.
        
    	    if ( rebindMode.length == 20 ) {
	        // When octet 0 is zero, octets 18 and 19 are read high byte first, so 0 then 2 gives
	        // 2; otherwise they are read low byte first. A value outside the six listed falls
	        // through to full decoding.
	        short value = 0;
        
	        if ( rebindMode[0] == 0 ) // big endian
	            value = (short)(rebindMode[18] * 256 + rebindMode[19]);
	        else // little endian
	            value = (short)(rebindMode[19] * 256 + rebindMode[18]);

	        switch ( value ) {
	            case -1236:
	            case -1235:
	            case -1234:
	            case 0:
	            case 1:
	            case 2:
                    return value;
	        }
	    }
        
	    // Decodes the whole PolicyValue sequence and returns the RebindMode from the first entry
	    // of type 23, whose value is its own encapsulation with its own byte-order flag. With no
	    // such entry, the request fails with BAD_PARAM.
	    InputStream in = _orb.create_input_stream( rebindMode );
	    boolean byteOrder = in.read_boolean();

	    in.byteOrder( byteOrder );
	    PolicyValue[] values = PolicyValueSeqHelper.read( in );
	    in = null;
        
    	    for ( int i = 0; i < values.length; i++ ) {
	        if ( values[i].ptype == 23 ) { // rebind policy type
                    in = _orb.create_input_stream( values[i].pvalue );
                    boolean rebindByteOrder = in.read_boolean();
                    in.byteOrder( rebindByteOrder );
                    return RebindModeHelper.read( in );
	        }
	    }
        
	    throw new BAD_PARAM("Invalid rebind QoS propagation");
    	}
    	else {
    	    return -1235;
    	}
    }

    /**
     * Builds a stub over the reference through a StubDelegate and adds a rebind policy override
     * unless the mode is -1235. The override is set before the delegate is attached and before
     * createRecord binds the stub and wraps it in a ForwardRecord.
     */
    protected ForwardRecord createRecord( IOR ior, short rebindMode)
    {
	com.mivotro.vbroker.CORBA.Object stub = new ObjectImpl();
        StubDelegate delegate = new StubDelegate(_orb, new IORValueImpl(_orb, ior));

        if (rebindMode != -1235) {
            set_policy_overrides( delegate, rebindMode );
        }

	stub._set_delegate( delegate );
    
        return createRecord( stub );
    }
    
    protected ForwardRecord createRecord( com.mivotro.vbroker.CORBA.Object stub )
    {
        // An exception from binding reaches the caller, and no record is made or cached.
        stub._bind();

	if(LOG._logger != null &&
           LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
  		LOG._logger.debug("createRecord: " + stub);
    
        return new ForwardRecord( _orb, stub );
    }
    
    float getHitRate()
    {
	if ( _map != null )
            return _map.rate();
        else
            return 0.0f;
    }
    
    /**
     * Passes a minimum of 0, so only expired entries and those beyond _size are removed.
     */
    public void collect( long timeStampedInMilliSeconds )
    {
        gc( timeStampedInMilliSeconds,
            0 );
    }
    
    protected void gc( long timeStampedInMilliSeconds, int mapPercentage )
    {
        if ( _map == null )
            return;
      
        MapEntryKey key = null;
        int count = 0;
        int size = 0;
        
        // Remove any entries that have sat around for too long.
        
        Enumeration e = _map.keys();

        // Drops each entry whose last invocation is more than _timeout milliseconds before the
        // given time: with a timeout of 60000 and a time of 100000, an entry last used at 30000
        // goes.
        while ( e.hasMoreElements() ) {
	    key = ( MapEntryKey )e.nextElement();
            ForwardRecord object = (ForwardRecord )_map.get( key );
            
            if ( (timeStampedInMilliSeconds - object.lastInvokationTime()) > _timeout )
            {
                _map.remove( key );
                count++;
            }
        }
        
        // A size of 0 means the cache is unbounded.
        if ( _size > 0 && _map.size() > _size )
            size = _map.size() - _size;
      
        // With mapPercentage 2, one expired entry and no excess, one more entry is evicted. When
        // expiry plus excess already reaches the minimum, only the excess is removed.
        if ( (count + size) < mapPercentage )
            size = mapPercentage - count;
        
        remove( size );
    }
    
    // Evicts the least recently invoked entries.
    private void remove( int count )
    {
        // Each pass scans the whole map for the smallest lastInvokationTime and removes that
        // entry, so removing n entries costs n full scans. On ties, the last entry seen wins.
        MapEntryKey key = null;
        long time = 0;
        int i = 0;
        
        for( ; i < count; i++ ) {
      	    time = Long.MAX_VALUE;
      	    key = null;
	    
      	    for(Enumeration e = _map.keys(); e.hasMoreElements();) {
      	        MapEntryKey entryKey = ( MapEntryKey )e.nextElement();
      	        ForwardRecord object = (ForwardRecord )_map.get( entryKey );
                
      	        if ( object.lastInvokationTime() <= time ) {
		    time = object.lastInvokationTime();
		    key = entryKey;
                }
            }
      
      	    if ( key != null )
      	        _map.remove( key );
        }
    }
  
    /**
     * Returns the repository id held in a persistent object id, or an empty string for any other
     * object key. The profile must be IIOP, because body returns null otherwise.
     */
    protected String extractRepId( TaggedProfile taggedProfile )
    {
        ProfileBody body = body( taggedProfile );
        ObjectId objectId = ObjectId.create( _orb,
                                             body.object_key ); 
        if ( objectId instanceof PersistentId )
            return ((PersistentId)objectId).repId();
        else
            return "";
    }
    
    /**
     * The delegate must be a DelegateImpl. A PolicyError from creating or applying the policy is
     * swallowed, which leaves the stub without the rebind override and without the debug message.
     */
    protected void set_policy_overrides(Delegate delegate, short rebindMode)
    {
        DelegateImpl delegateImpl = (DelegateImpl )delegate;
        
        Any rebindPolicyAny = _orb.create_any();
        RebindModeHelper.insert( rebindPolicyAny, rebindMode );
        
        try {        
	    Policy policy = _orb.create_policy(REBIND_POLICY_TYPE.value, rebindPolicyAny);
            delegateImpl.policyHelper().set_policy_overrides(new Policy[] {policy},
                                                             SetOverrideType.ADD_OVERRIDE);
            if(LOG._logger != null &&
               LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
                 LOG._logger.debug("Setting Rebind Policy " + rebindMode
                              + " on the forward object");
        } catch (PolicyError ex) {} // ignored
    }

    /**
     * Returns the OAD manager's endpoint when one was resolved at construction, and otherwise the
     * shared _noOADSupport.
     */
    public EndPoint createClientEndpoint()
    {
        if ( _manager == null ) {
            return _noOADSupport;
        }
    	else {
	    return _manager.createClientEndpoint();
        }
    }
}
