/*
 * Holds the gatekeeper helpers built from one ORB, Codec and PICurrent slot: client and server
 * helpers, a server request interceptor, a bid helper and a policy factory. The interceptor and
 * the bid helper receive the same slot. getCurrentPeerInfo reads that slot back from PICurrent to
 * recover any PeerInfo held there for the current call.
 */
package com.borland.security.support.gatekeeper;

import com.borland.security.csiv2.Bidder;
import com.borland.security.support.gatekeeper.interceptor.ServerRequest;
import com.mivotro.vbroker.CORBA.Any;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.TCKind;
import org.omg.IOP.Codec;
import org.omg.PortableInterceptor.Current;
import org.omg.PortableInterceptor.InvalidSlot;
import org.omg.PortableInterceptor.PolicyFactory;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

public class Manager extends PseudoObject {

    private ClientHelper clientHelper;
    private ServerHelper serverHelper;
    private int slot;	
    private ORB _orb;
    private ServerRequestInterceptor serverRequest;
    private PolicyFactory policyFactory;
    private BidHelper bidHelper;
    
    /**
     * Package-private, so only code in this package, such as Initializer, can build one.
     */
    Manager(ORB orb, int slot, Codec codec, Bidder bidder) {
        _orb = orb;
        clientHelper= new ClientHelper(orb, codec);
        serverHelper= new ServerHelper(orb, codec);
        policyFactory= new GatekeeperSupportPolicyFactory();
        this.slot= slot;
        serverRequest= new ServerRequest(_orb, codec, this.slot);
        bidHelper= new BidHelper(bidder, _orb, this.slot);
    }

    public ClientHelper getClientHelper() {
        return clientHelper;
    }

    public ServerHelper getServerHelper() {
        return serverHelper;
    }

    public ServerRequestInterceptor getServerRequest() {
        return serverRequest;
    }
    
    public BidHelper getBidHelper() {
        return bidHelper;
    }
    
    public PeerInfo getCurrentPeerInfo() {
        PeerInfo info= null;
        Any any= null;
        try {
            Current current= 
                (Current) 
                    this._orb.resolve_initial_references("PICurrent");
            // Lookup and slot failures are rethrown as the unchecked INTERNAL system exception, so
            // callers need no checked handling.
            any= (Any) current.get_slot(slot);
        } catch (InvalidName invName){ 
            throw new INTERNAL(invName.toString()); 
        } catch (InvalidSlot invSlot) {
            throw new INTERNAL(invSlot.toString()); 
        }
        // An unset slot gives either null or an Any of kind tk_null, and both yield null instead
        // of an extraction.
        if (any != null && any.type().kind() != TCKind.tk_null)
            info= PeerInfoHelper.extract(any);
        return info;
    }

    PolicyFactory getPolicyFactory() {
        return policyFactory;
    }
    
    private class GatekeeperSupportPolicyFactory extends LocalObject implements PolicyFactory {
        public Policy create_policy(int policyType, org.omg.CORBA.Any policyValue) throws PolicyError {
            // Any other policy type gets PolicyError with reason code 4. The Any must hold a
            // boolean, which becomes the policy's value.
            if (policyType != 1447646099) 
                throw new PolicyError("Unrecognized policy type : " + policyType, (short)4);
            return new GatekeeperSupportPolicyImpl(policyValue.extract_boolean());
        }    
    }
}
