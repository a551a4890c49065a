/*
 * Client-side engine that turns HIOPS tagged components found in IIOP profiles into connection
 * bids, each carrying an HTTPS URL built from the profile host and the component's port and path.
 * getBid fills the bid portfolio. A chosen Bid later either supplies a HiopProtocolConnector or
 * opens a URLConnection wrapped in a GiopConnection. Every bid reads the engine's ORB, connection
 * manager, user-interaction flag and extra connection properties at use time, so setter changes
 * apply to connections opened afterwards.
 */
package com.borland.security.hiops;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.HIOP.HiopProtocolConnector;
import com.mivotro.vbroker.HIOP.URLConnection;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.NameValuePair;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.QoSExt.TunnelPolicy;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Enumeration;
import java.util.Properties;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_POLICY;
import org.omg.Firewall.TcpMechanismValue;

/** This class is responsible for initiating a HTTPS connection to the
 * address contained in the IOR's HIOPS tagged component.
 */
class HIOPSBidder implements ClientEngine, HIOPSTransport {
    /**
     * Base bid value for every bid built by getBid; 0 until setBidValue changes it.
     */
    private int _defaultBid = 0;

    boolean _interaction;
    Properties _props;
    private ORB _orb;
    private ClientConnectionManager _manager;

    /**
     * One candidate connection; its URL is fixed at construction and the remaining fields are
     * passed through to the connector.
     */
    class Bid implements ManagedClientEngineBid {

        ProfileBodyValue _profile;
        int _index;
        IORValue _ior;
        String _url;
        org.omg.CORBA.Object _target;
        int _bid;

        /** Called for EndPoints */
        Bid(ProfileBodyValue endPoint) {
            // Endpoint bids leave _bid and _index at 0 and _ior and _target null.
            _profile = endPoint;

           int port = _profile.port; // this is an unsigned short
           String path = "";

           // Only the first component with the HIOPS tag is used. A nonzero port in it replaces
           // the profile port, and its path is taken even when its port is 0. With no such
           // component, the URL uses the profile port and an empty path.
           for (int i=0; i<_profile.components.length; i++) {
              if (_profile.components[i].tag() != 1447645954) continue;
              ComponentValue tc = (ComponentValue) _profile.components[i];
              if (tc.port() != 0) {
                  port = tc.port();
              }
              path = tc.path();
              break;
           }
           _url = makeURL(_profile.host, port, path);
        }

        /** Called for each HIOPS component of an IOR profile. */
        Bid(ComponentValue component,
               TcpMechanismValue tcp,
               ProfileBodyValue profile,
               int index,
               IORValue ior,
               org.omg.CORBA.Object target,
               int bid)
        {
            _profile = profile;
            _index = index;
            _ior = ior;
            _target = target;
            _bid = bid;

            String host = _profile.host; // host from the profile
            int port = component.port(); // port from the HIOPS component

            // now check for overridden TCP port
            if(tcp != null) {
                // The first TCP-mechanism component with the same tag decides; a port of 0 there
                // keeps the component's own port.
                for(int _i = 0; _i < tcp.components.length; _i ++) {
                    if(tcp.components[_i].tag() == 1447645954) {
                        int tmpPort = ((ComponentValue) tcp.components[_i]).port();
                        if (tmpPort != 0) {
                            port = tmpPort;
                        }
                        break;
                    }
                }
            }

            _url = makeURL(host, port, component.path());
        }

        /**
         * Concatenates scheme, host, port and path with no escaping; an empty path still leaves a
         * trailing slash after the port.
         */
        private final String makeURL(String host, int port, String path) {
            return ("https" + "://" + host + ":" + port + "/" + path);
        }

        public int bid() {
            return _bid;
        }

        public String transport() {
            return "hiops";
        }

        /**
         * The connector receives this bid together with the IOR, profile and profile index it came
         * from.
         */
        public ProtocolConnector getConnector(long timeout) {
            return (new HiopProtocolConnector(_orb,
                                _manager,
                                this,
                                _ior,
                                _profile,
                                _index,
                                timeout));
        }

        public ProtocolConnection connect(String hostId, long timeout) {
            // Each call opens a new URLConnection using the engine's current interaction flag and
            // property set.
            URLConnection conn = new URLConnection(_orb, _url, _interaction, _props);
            return (new GiopConnection(_orb, conn, _manager, this));
        }

        public org.omg.CORBA.Object target() {
            return _target;
        }
    }

    /**
     * Creates the client connection manager whose type is named by the property under the prefix,
     * and reads the user-interaction setting. It then registers this engine for the hiops
     * transport; registration follows the manager's creation because the table is handed _manager.
     */
    public HIOPSBidder(ORB orb, EngineManager manager) {
        _orb = orb;
        PropertyManager pm = orb.getPropertyManager();
        String prefix = "vbroker.ce.iiop.ccm.";
        _manager =
            manager.getCCM(pm.getString(prefix + "type")).create(prefix);
        setAllowUserInteraction(_orb.getPropertyManager().getBoolean("vbroker.hiop.connection.allowUserInteraction"));
        _orb.listenpointTable().clientEngine(transport(), this, _manager);
    }

    /**
     * Rebuilds _props from every property whose name starts with the prefix, keyed by the rest of
     * the name: "vbroker.hiop.connection.propertyX" is stored as "X".
     */
    public void setProperties(int size) {
        _props = new Properties();
        String prefix = "vbroker.hiop.connection.property";
        PropertyManager pm = _orb.getPropertyManager();
        Enumeration propertyNames = pm.propertyNames(prefix);
        while(propertyNames.hasMoreElements()) {
            // key needs to trim the prefix
            String key = (String) propertyNames.nextElement();
            String val = pm.getString(key);
            _props.put(key.substring(prefix.length()), val);
        }
    }

    public void setBidValue(int bid) {
        _defaultBid = bid;
    }

    public String transport() {
        return "hiops";
    }

    /**
     * Count of extra connection properties; 0 before setProperties has run.
     */
    public int getProperties() {
        return (_props == null ? 0 : _props.size());
    }

    public Bid create(ProfileBodyValue endpoint) {
        return new Bid(endpoint);
    }

    public void setAllowUserInteraction(boolean val) {
        _interaction = val;
    }

    public boolean getAllowUserInteraction() {
        return _interaction;
    }

    public void getBid(org.omg.CORBA.Object target,
                               IORValue ior,
                               NameValuePair[] props,
                               ClientEngineBidPortfolio bids)
    {
        // One bid value is computed per call and shared by all bids made for this IOR.
        int bid = _defaultBid;

        try {
            // The target's TunnelPolicy, looked up by its policy type, can shift the bid: with
            // tunnel_mode 1 the bid gains -2147482647, so a default of 0 becomes -2147482647.
            TunnelPolicy p =
               (TunnelPolicy)target._get_policy(1447645968);
            if(p.tunnel_mode() == 1) {
                bid += (-2147482648 + 1);
            }
        } catch(INV_POLICY ex) {
            // no policy installed
        } catch(Exception ex) {
            // INV_POLICY only means no such policy is set and keeps the default; any other
            // failure, such as a policy of another type failing the cast, becomes INTERNAL.
            throw new INTERNAL("Policies incorrectly installed:" + ex);
        }

        // Adds one bid per HIOPS component in each profile with tag 0, recording the profile
        // index; null is passed for the TCP mechanism, so no port override applies here.
        for(int _i = 0; _i < ior.profiles.length; _i++) {
            // is this an InternetProfile?
            if(ior.profiles[_i].tag() != 0) continue;
            ProfileBodyValue profile = (ProfileBodyValue) ior.profiles[_i];
            for(int _j = 0; _j < profile.components.length; _j ++) {
                if(profile.components[_j].tag() !=
                   1447645954) {
                    continue;
                }
                ComponentValue component = (ComponentValue) profile.components[_j];
                bids.addBid(new Bid(component,
                                    null,
                                    profile,
                                    _i,
                                    ior,
                                    target,
                                    bid));
            }
        }
    }

    public void shutdown()
    {
    }

    public ClientConnectionManager ccm() {
        return _manager;
    }
}
