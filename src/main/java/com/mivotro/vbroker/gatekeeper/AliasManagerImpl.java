/*
 * A gatekeeper servant that adds a location service, callback-based web server export and
 * pass-through channel setup on top of GIOPProxyImpl. Two switches gate most calls. _lsEnabled
 * gates locate and find, and a non-null _callbackManager together with the inherited _inPOA gates
 * exportWebServerAs, getEndpoint and getCallbackEndpoint. The constructor registers this object as
 * owner of the two matching properties, read-only within a session. new_target2 sends NORMAL mode
 * to the inherited new_target. For pass-through it derives a channel id from the caller's TCP
 * endpoint, routes the target through an upstream gatekeeper or through passthru_fw_hopping, and
 * wraps the result in a pass-through channel IOR.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.gatekeeper.passthru.EndPoint;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelCache;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactoryHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.Version;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.StringHolder;
import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.GIOPProxyHelper;
import org.omg.Firewall.ProxyMode;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;

public class AliasManagerImpl extends GIOPProxyImpl implements AliasManagerOperations{

    /**
     * Starts false, so locate and find throw NO_PERMISSION until setLocationService(true) is
     * called.
     */
    boolean _lsEnabled;
    /**
     * A null value means callbacks are off; nothing in this class sets it back to null.
     */
    CallbackConnectionManager _callbackManager;

    static final String prefix = "vbroker.gatekeeper.";

    public AliasManagerImpl(ORB orb, POA proxyPOA, POA targetPOA) {
        super(orb, proxyPOA, targetPOA);

        PropertyManager pm = _orb.getPropertyManager();

        //-- Enable disable location service
        pm.registerOwner(this, prefix + "locationService", PropertyManager.READONLY_IN_SESSION);

        pm.registerOwner(this, prefix + "backcompat.callback", PropertyManager.READONLY_IN_SESSION);
    }

    public boolean getCallback() {
       return (_callbackManager != null);
    }

    /**
     * Calling it with true again keeps the existing manager, and calling it with false leaves an
     * existing manager in place, so getCallback then still returns true.
     */
    public void setCallback(boolean b) {
       if (b && _callbackManager == null) {
          _callbackManager = new CCMImpl(_orb, prefix + "backcompat.callback");
       }
    }

    public void setLocationService(boolean b) {
        _lsEnabled=b;
    }

    public boolean getLocationService() {
	return _lsEnabled;
    }

    /**
     * Any exception from bind, unchecked ones included, becomes NO_IMPLEMENT carrying the lookup
     * arguments. The NO_PERMISSION check sits outside the try, so it is not converted.
     */
    public org.omg.CORBA.Object locate(String repositoryId, String objectId, String endpoint, boolean isTransient) {

        if (!_lsEnabled) throw new NO_PERMISSION();

        org.omg.CORBA.Object obj = null;
        try {
            obj = _orb.bind(repositoryId, objectId, endpoint, null);
        } catch (Exception ex) {
            throw new NO_IMPLEMENT("repositoryId="+repositoryId+", name="+objectId+", host="+endpoint);
        }

        return obj;
    }

    public org.omg.CORBA.Object find(String adapterName, byte[] objectId, String endpoint, short flags) {

        if (!_lsEnabled) throw new NO_PERMISSION();

        org.omg.CORBA.Object obj = null;
        try {
            obj = _orb.bind(adapterName, objectId, endpoint, null);
        } catch (Exception ex) {
            // The object id bytes are decoded with the platform default charset only to build this
            // message.
            throw new NO_IMPLEMENT("poaName="+adapterName+", ids=" + new String(objectId) + ", host="+endpoint);
        }

        return obj;
    }

    //-- Import APIs
    public org.omg.CORBA.Object importOrbProxyAs(org.omg.CORBA.Object remoteProxy, String[] principals, boolean isTransient) {
        // The reference is proxied in NORMAL mode, exactly as new_target would do.
        return new_target(remoteProxy, ProxyMode.NORMAL);
    }

    //-- Export APIs
    public org.omg.CORBA.Object exportWebServerAs(org.omg.CORBA.Object remoteWebServer, String[] principals, int streamId) {
       // streamId selects an existing callback connection. The forward record ties the remote web
       // server to that connection, and the returned reference is generated from that record.
       if (_inPOA == null || _callbackManager == null) throw new NO_PERMISSION();

       try {
           GiopConnection connection = (GiopConnection)_callbackManager.getConnection(streamId);
           if (connection == null) {
               throw new BAD_PARAM("invalid stream id: "+streamId);
           }
	   ForwardRecord record = _inForwarder.createRecord(remoteWebServer, connection);
	   return _inRefGen.generate(record);
       } catch(ClassCastException e) {
           throw new INTERNAL("Unexpect ProtocolConnection type: " + e.toString());
       }
    }

    public void deactivateWebServer(org.omg.CORBA.Object _forward) {
        if (_inPOA == null) throw new NO_PERMISSION();

        //-- remove the forward record from forwarder
        ObjectId objId = _orb.getDelegate(_forward).object_id(_forward);
        try {
            _inPOA.deactivate_object(objId.id());
        } catch (ObjectNotActive ex) {
            throw new BAD_PARAM(_forward + " does not exist");
        } catch (WrongPolicy ex) {
            throw new INTERNAL(ex.toString());
        }
    }

    public void getEnv(StringHolder orbver, StringHolder jdkver, StringHolder osver) {
        // Each holder is overwritten: the ORB banner, the Java version and the platform string.
        orbver.value = _orb.banner();
        jdkver.value = Version.java();
        osver.value  = Version.platform();
    }

    public void getEndpoint(StringHolder host, IntHolder port) {
       if (_inPOA == null || _callbackManager == null) throw new NO_PERMISSION();

       try {
	 // The callback profile must be an IIOP ProfileBodyValue; any other type is reported as
	 // INTERNAL.
	 ProfileBodyValue profile = (ProfileBodyValue)_callbackManager.profile();
	 host.value = profile.host;
         port.value = profile.port;
       } catch(ClassCastException e) {
           throw new INTERNAL("Unexpected Profile type: " + e.toString());
       }
    }

    public TaggedProfile getCallbackEndpoint() {
       if (_inPOA == null || _callbackManager == null) throw new NO_PERMISSION();
       // Returns the callback manager's profile in tagged-profile form, suitable for placing in an
       // IOR.
       return _callbackManager.profile().toTaggedProfile();
    }

    public void registerPassThruChannel(PassThruChannelFactory factory) {
	// Factory registration is not accepted here; every call throws NO_IMPLEMENT.
	throw new NO_IMPLEMENT("This call is not supported yet");
    }

    //== code to support passthru

    private org.omg.CORBA.Object setup_passthru_channel(org.omg.CORBA.Object targetFwd, int id) {
	// Each call takes the next element of the inherited _factories enumeration, so repeated calls
	// use successive factories. An exhausted enumeration makes nextElement throw
	// NoSuchElementException.
	PassThruChannelFactory factory = PassThruChannelFactoryHelper.narrow((org.omg.CORBA.Object)_factories.nextElement());
	// targetFwd must be a vendor CORBA Object so that its IOR can be read.
	IOR targetIor = ((com.mivotro.vbroker.CORBA.Object)targetFwd)._ior();
	IOR ior = _provider.provide(targetIor, factory, id);
	// The provided IOR is turned into a string and back to obtain a usable object reference.
	return _orb.string_to_object(_orb.iorToString(ior));
    }

    public org.omg.CORBA.Object new_target2(org.omg.CORBA.Object remoteTarget, ProxyMode mode, IntHolder id) {
	// In NORMAL mode the id holder is left untouched and no channel is set up.
	if (mode == ProxyMode.NORMAL) {
            return new_target(remoteTarget, mode);
	}

	//-- enforce permission
	if (!isPassthruEnable) throw new NO_PERMISSION("PASSTHRU mode is Disabled");

	org.omg.CORBA.Object targetFwd;
	//-- we don't check what client want to passthru to
	targetFwd = remoteTarget;

	//-- channel id derived from the calling client's endpoint
	TcpConnectionInfo connInfo = (TcpConnectionInfo)ServerThreadInfo.instance(_orb).getConnection();
	// The caller's connection must be a TcpConnectionInfo. Its port is cast to short, so ports
	// above 32767 turn negative; for example, 40000 becomes -25536 in the EndPoint.
	id.value = PassThruChannelCache.getId(new EndPoint(connInfo.getHostName(), (short)connInfo.getPortNumber()));

	// _gatekeeper counts as unset when it is null, empty or the literal "null". Otherwise it is
	// read as a stringified reference to an upstream GIOPProxy, which supplies the forward target
	// that the channel then wraps.
	if (_gatekeeper != null && !_gatekeeper.equals("") && !_gatekeeper.equals("null")) {
	    GIOPProxy proxy = GIOPProxyHelper.unchecked_narrow(_orb.string_to_object(_gatekeeper));
	    targetFwd = proxy.new_target(remoteTarget, mode);
	    return setup_passthru_channel(targetFwd, id.value);
	} else {
	    // With no upstream gatekeeper, the target passes through passthru_fw_hopping before the
	    // channel is set up.
	    return setup_passthru_channel(passthru_fw_hopping(remoteTarget), id.value);
	}
    }
}
