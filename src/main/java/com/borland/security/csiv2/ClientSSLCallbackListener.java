/*
 * Connects back to a gatekeeper over SSL, offers that one connection as inbound, and rewrites new
 * object references so they point through the gatekeeper. The constructor resolves the gatekeeper
 * from _ior and takes its SSL callback host and port. It then registers a TLS listen point, opens
 * the connection and reads a stream id from it. accept hands out one server protocol adapter for
 * that connection, then blocks until destroy is called. create runs as an IOR creation
 * interceptor: it finds this listener's SSL profile in a new IOR, has the gatekeeper export the
 * object with the stream id, and copies the mech list into the returned IOR.
 */
package com.borland.security.csiv2;

import com.borland.security.LOG;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.Logging.LoggerObserverImpl;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.Listener;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.gatekeeper.AliasManager;
import com.mivotro.vbroker.gatekeeper.AliasManagerHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.DataInputStream;
import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.CSIIOP.TransportAddress;
import org.omg.PortableServer.POA;

public class ClientSSLCallbackListener implements Listener, IORCreationInterceptor, SSLTransport {
    private ORB _orb;
    private AliasManager _gatekeeper;
    /**
     * Four-byte value read from the connection right after it opens; create passes it to the
     * gatekeeper's exportWebServerAs.
     */
    private int _streamId;
    /**
     * Profile built from the gatekeeper's callback endpoint; its host, together with _sslPort,
     * picks out this listener's profile in IORs passed to create.
     */
    private ProfileBodyValue _profile;
    /**
     * Port of the first tag-20 component of _profile, narrowed to short when read.
     */
    private int _sslPort;
    private SSLConnection _connection;
    /**
     * Set only by destroy; releases callers blocked in accept.
     */
    private boolean _shutdown;
    /**
     * Gatekeeper reference in string form, read by the constructor to reach the gatekeeper and
     * returned by getGatekeeper.
     */
    private String _ior;
    /**
     * Makes accept return an adapter only on its first call.
     */
    private boolean _accepted = false;
    private ServerConnectionManager _scm;
    protected LoggerObserverImpl _observer;

    public ClientSSLCallbackListener(ORB orb, ServerConnectionManager scm, String name) {
        _orb = orb;

        PropertyManager manager = _orb.getPropertyManager();
        ListenPointRegistrar registrar = null;

        try {
            _observer = LOG.getLoggerObserver(_orb, manager);
            // An InvalidName from either lookup is turned into INTERNAL, so construction stops
            // here.
            registrar = (ListenPointRegistrar) orb.resolve_initial_references("VBListenPointRegistrar");
        } catch (InvalidName n) {
            throw new INTERNAL("Couldn not resolve either VBLogger or VBListenPointRegistrar");
        }

        if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            _observer._logger.info(null, "Starting Callback Listener for " + name);
        }

        _scm = scm;

        // Registers this object with the property manager under name plus "gatekeeper". The next
        // line reads _ior, so _ior must hold a gatekeeper reference by then; setGatekeeper is the
        // only shown method that assigns it.
        manager.registerOwner(this, name + "gatekeeper", PropertyManager.READONLY_IN_SESSION);
        _gatekeeper = AliasManagerHelper.narrow(_orb.string_to_object(_ior));

        try {
            // override the policy of the gatekeeper reference before using it

            Any any = _orb.create_any();
            any.insert_short((short) 0);

            // The policy type is the numeric constant given here and its value is the short 0 set
            // above; if the ORB rejects it with PolicyError, the reference is kept without the
            // override.
            Policy[] policies = new Policy[] { _orb.create_policy(1447645969, any) };

            _gatekeeper = AliasManagerHelper.narrow(_gatekeeper
                    ._set_policy_override(policies, SetOverrideType.SET_OVERRIDE));
        } catch (PolicyError e) {
            // ignored
        }

        // The remote call getCallbackEndpoint supplies the profile, and the engine is handed it
        // before its components are searched below.
        _profile = new ProfileImpl(_orb, _orb.getEntityRegistry(), _gatekeeper.getCallbackEndpoint());
        scm.getEngine().profile(_profile);

        // save the SSL endpoint

        TransportAddress[] endpoint = new TransportAddress[1];

        // The port starts at 0 and is filled from the SSL component below; endpoint[0] is then
        // passed to TLSCompImpl, to SSLConnection and to the log messages.
        endpoint[0] = new TransportAddress(_profile.host, (short) 0);

        TLSCompImpl tlsComp = null;

        // Only the first component with tag 20 is used. It is cast to SSLComponentValue; its port
        // becomes both _sslPort and the endpoint port, and its supports and requires flags go into
        // the new TLS component.
        for (int i = 0; i < _profile.components.length; i++) {
            if (_profile.components[i].tag() == 20) {
                SSLComponentValue component = (SSLComponentValue) _profile.components[i];

                _sslPort = endpoint[0].port = (short) component.port();

                // build the TLS component from the SSL component
                tlsComp = new TLSCompImpl(_orb, component.target_supports(), component
                        .target_requires(), endpoint);
                break;
            }
        }

        // A gatekeeper profile without a tag-20 component has no SSL callback port, so
        // construction fails with INITIALIZE.
        if (tlsComp == null) {
            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                _observer._logger.err(null, "The Gatekeeper doesn't have SSL callback"
                        + " listener running");
            }

            throw new INITIALIZE(_ior + "doesn't have SSL callback listener running.");
        }

        // register the profile with the listen point registrar

        registrar.registerProfile(scm.getEngine().getName(), new ProfileImpl(orb, _profile.host,
                _profile.port, new ComponentValue[] { tlsComp }));

        // initialize a connection

        try {
            // Opens the SSL connection to the gatekeeper's callback endpoint; an IOException here
            // or in the read below becomes COMM_FAILURE.
            _connection = new SSLConnection(_orb, endpoint[0], true, 0L, (short) 0, _gatekeeper);
            // DataInputStream reads the first four bytes from the connection as a big-endian int,
            // and that becomes _streamId; the read blocks until they arrive.
            _streamId = new DataInputStream(_connection.getInputStream()).readInt();
        } catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }

        // scm must be a GenericSCM or this cast throws. Only when it exports bidirectional
        // connections is the endpoint added to the ORB's listen point table under the "ssl"
        // transport.
        if (((GenericSCM) scm).exportBiDir()) {
            _orb.listenpointTable().updateEndPoints(transport(), scm, _profile);

            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                _observer._logger.info(null, name + " exports " + endpoint[0].host_name + ":"
                        + endpoint[0].port);
            }
        }

        if (_observer != null && _observer._logger != null
                && _observer._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            _observer._logger.info(null, name + " has been started at " + endpoint[0].host_name
                    + ":" + endpoint[0].port);
        }
    }

    /**
     * The first call returns a server adapter bound to the single connection. Every later call
     * waits on this object's monitor until destroy sets _shutdown, then closes the connection and
     * returns null.
     */
    public synchronized ProtocolAdapter accept(long timeout) {
        if (!_accepted) {
            _accepted = true;
            return new ServerProtocolAdapter(_orb, _connection, _scm);
        }

        while (!_shutdown) {
            try {
                // An interrupt is swallowed and the loop re-checks _shutdown, so only destroy ends
                // the wait.
                wait();
            } catch (InterruptedException e) {
            }
        }

        _connection.close();

        return null;
    }

    /**
     * Both this method and accept synchronize on this object, so notify here wakes one caller
     * blocked in accept's wait.
     */
    public synchronized void destroy() {
        _shutdown = true;

        notify();
    }

    /**
     * The protocol and transport names are both "ssl", the name under which the constructor
     * exports the endpoint.
     */
    public String protocol() {
        return transport();
    }

    public String transport() {
        return "ssl";
    }

    public String getGatekeeper() {
        return _ior;
    }

    /**
     * Gets the ProfileBodyValue from the IORValue which has the same SSL port.
     */
    private ProfileBodyValue getMyProfile(IORValue iorValue) {
        // Only profiles with tag 0, cast to ProfileBodyValue, are searched. A match needs a tag-20
        // component whose port equals _sslPort and a host equal to _profile.host; the first match
        // wins, and null is returned when none matches.
        for (int i = 0; i < iorValue.profiles.length; ++i) {
            if (iorValue.profiles[i].tag() == 0) {
                ProfileBodyValue profile = (ProfileBodyValue) iorValue.profiles[i];

                for (int j = 0; j < profile.components.length; ++j) {
                    if (profile.components[j].tag() == 20) {
                        SSLComponentValue component = (SSLComponentValue) profile.components[j];

                        if (_sslPort == component.port() && _profile.host.equals(profile.host)) {
                            return profile;
                        }
                    }

                }
            }
        }

        return null;
    }

    /**
     * Update all transport port/host addresses with mechList information.
     */
    private void addIntoAllIOP(CSISecMechListValue mechList, IORValue iorValue) {
        // Each mech's transport_mech is cast to TLSComponentValue, so a mech with another kind of
        // transport fails with ClassCastException.
        CompoundSecMechValue[] compoundSecMechValue = mechList.getMechs();

        for (int i = 0; i < iorValue.profiles.length; ++i) {
            if (iorValue.profiles[i].tag() == 0) {
                ProfileBodyValue profile = (ProfileBodyValue) iorValue.profiles[i];
                String host = profile.host;
                // The port stays 0 when the profile has no tag-20 component, and that 0 is then
                // written into every address.
                int port = 0;

                for (int j = 0; j < profile.components.length; ++j) {
                    if (profile.components[j].tag() == 20) {
                        port = ((SSLComponentValue) profile.components[j]).port();
                        break;
                    }
                }

                for (int j = 0; j < compoundSecMechValue.length; ++j) {
                    TLSComponentValue component = (TLSComponentValue) compoundSecMechValue[j]
                            .transport_mech();
                    TransportAddress[] addrList = component.addresses();

                    // Addresses are changed in place on the shared mechList before the copy below.
                    // With profiles at h1:9001 and then h2:9002, the first copy is taken while the
                    // addresses read h1:9001 and the second while they read h2:9002.
                    for (int k = 0; k < addrList.length; ++k) {
                        addrList[k].host_name = host;
                        addrList[k].port = (short) port;
                    }
                }

                // append a copy of the mechList to the profile

                ComponentValue[] components = new ComponentValue[profile.components.length + 1];

                // Arrays have a fixed length, so a new one a slot longer replaces
                // profile.components, with the mech list copy in the last slot.
                System.arraycopy(profile.components, 0, components, 0, profile.components.length);
                components[profile.components.length] = mechList.copy();
                profile.components = components;
            }
        }
    }

    /**
     * PortableServer.IORCreationInterceptor interface method. Replaces the IOR with the
     * one exported by the gatekeeper.
     */
    public void create(POA poa, IORValueHolder iorHolder) {
        // Nothing changes when no profile in the IOR matches this listener's SSL host and port.
        IORValue iorValue = iorHolder.value;

        // first get my own profile from this iorValue
        ProfileBodyValue profile = getMyProfile(iorValue);

        if (profile != null) {
            // get CSISecMechListValue
            CSISecMechListValue mechList = null;

            // The first component tagged 33, cast to CSISecMechListValue, is the mech list; if
            // there is none, the exported IOR is used without changes.
            for (int i = 0; i < profile.components.length; ++i) {
                if (profile.components[i].tag() == 33) {
                    mechList = (CSISecMechListValue) profile.components[i];

                    break;
                }
            }

            org.omg.CORBA.Object obj = _orb.iorToObject(iorValue);

            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _observer._logger.debug("firewall.Listener.create:target=" + obj);
            }

            // The gatekeeper receives the object, its repository id as the only type id, and the
            // stream id read at construction, and returns the reference to publish in its place.
            obj = _gatekeeper.exportWebServerAs(obj, new String[] { iorValue.type_id }, _streamId);

            IORValue ior = _orb.objectToIor(obj);

            if (mechList != null) {
                // update all transports for the compound mech, the hosts and ports are those
                // of the SSL layer components.
                addIntoAllIOP(mechList, ior);
            }

            if (_observer != null && _observer._logger != null
                    && _observer._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _observer._logger.debug("Replacing " + iorHolder.value + " with " + ior);
            }

            // Assigning the holder's value is what swaps the caller's IOR for the gatekeeper's.
            iorHolder.value = ior;
        }
    }

    /**
     * Sets the gatekeeper IOR; null, empty and "null" values are ignored.
     */
    public void setGatekeeper(String ior) {
        if (ior == null || ior.equals("") || ior.equals("null")) {
            return;
        }

        _ior = ior;
    }
}
