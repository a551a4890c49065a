/*
 * Offers in-process bids for an object when one of its IOR profiles matches a server engine of
 * this ORB. getBid checks each profile against the protocol manager and, for every match, adds a
 * Bid holding the object key, the engine, the activation record holder and the profile. A Bid
 * later turns these into a POAProtocolConnector. The bid value is a static field shared by all
 * bidders, and each Bid copies it when it is built.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.NameValuePair;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.properties.PropertyManager;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * POABidder is a ClientEngine that checks
 * if the target object is served by a server engine of this ORB.
 * <P>
 * Its bids connect through a POAProtocolConnector.
 */
public
class POABidder implements ClientEngine {

    private ORB _orb;
    /**
     * Static, so calling setBidValue on any instance changes the value for every bidder; Bids
     * already built keep the value they copied.
     */
    private static int _bid = 0;
    private boolean _barInprocessBid;

    public static final String transport = "inprocess";

    public void setBidValue(int newBidValue) {
        _bid = newBidValue;
    }

    public String transport() {
        return transport;
    }

    public ClientConnectionManager ccm() {
        return null;
    }

    public POABidder(ORB orb) {
        _orb = orb;
        PropertyManager pm = orb.getPropertyManager();
        // True only when the property is exactly "inprocess"; if the property is absent, the
        // default empty string makes this false.
        _barInprocessBid = (pm.getString("vbroker.orb.bids.bar","").equals("inprocess"));
    }

    public void getBid(org.omg.CORBA.Object obj , IORValue ior,
                       NameValuePair[] orbSpecific,
                       ClientEngineBidPortfolio bids) {

        // First check if BAR has to be considered
        boolean presentLocal = false;
        try {
            // With the bar on, a delegate that is not locality constrained gets no bid at all. If
            // the delegate is not a DelegateImpl, the ClassCastException is swallowed and bidding
            // goes on as if the bar were off.
            if (_barInprocessBid) {
                if (!((DelegateImpl)((ObjectImpl)obj)._get_delegate()).localityConstrained())
                	return;
                presentLocal = true;
            }
        } catch (ClassCastException cce) {
        }

        ActivationRecordHolder arh =
            ((Delegate)((ObjectImpl)obj)._get_delegate()).getARH();
        Bid tempBid = null;
        ObjectId id;
        for (int i=0; i<ior.profiles.length; i++) {
            ServerEngine se =
                _orb.protocolManager().getMatchingServerEngine(ior.profiles[i]);

            if (se != null) {
                // The profile's object key is used directly as the ObjectId that the connector
                // will dispatch to.
                id = (ObjectId)((ProfileBodyValue)ior.profiles[i]).object_key;

                tempBid = new Bid(id,se,arh,ior.profiles[i]);
                // Overrides the shared bid value for every Bid made under the bar.
                if (presentLocal)
                    tempBid.actualBidValue = Integer.MIN_VALUE;
                ((DelegateImpl)((ObjectImpl)obj)._get_delegate()).setLocal();
                bids.addBid(tempBid);
            }
        }

    }

    class Bid implements ClientEngineBid {
        private ObjectId _oid;
        ServerEngine _se;
        ActivationRecordHolder _arh;
        ProfileValue _selectedProfile;
        /**
         * Read when the Bid is built, so later setBidValue calls do not change it.
         */
        int actualBidValue = POABidder._bid;

        /**
         * Leaves _selectedProfile null; getBid only uses the four-argument form.
         */
        Bid(ObjectId oid,ServerEngine se,ActivationRecordHolder arh) {
            _oid = oid;
            _se = se;
            _arh = arh;
        }
        Bid(ObjectId oid,ServerEngine se,ActivationRecordHolder arh,ProfileValue profile) {
            _oid = oid;
            _se = se;
            _arh = arh;
            _selectedProfile = profile;
        }

        public int bid() {
            return actualBidValue;
        }

        public ProtocolConnector getConnector(long connectTimeout) {
            // Builds a new connector on each call from the values captured in getBid.
            return new POAProtocolConnector(_orb,_oid,_se,_arh,_selectedProfile);
        }

        public org.omg.CORBA.Object target() {
            return null;
        }
        public String transport() {
            return transport;
        }
    }

    /**
     * Nothing to do here.
     */
    public void shutdown() {
    }
}
