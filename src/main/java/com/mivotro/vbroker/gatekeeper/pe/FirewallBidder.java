package com.mivotro.vbroker.gatekeeper.pe;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.firewall.Bidder;
import com.mivotro.vbroker.orb.ORB;

import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;

/**
*    Firewall Protocol Engine (PE) bidder.
*    If a firewall component carries a proxy mechanism whose IOR belongs
*    to a local server engine, it bids on the remaining mechanisms;
*    otherwise it falls back to the default bids.
*/

class FirewallBidder extends Bidder implements ClientEngine {

    public FirewallBidder(ORB _orb, EngineManager pm) {
        super(_orb, pm);
    }

    /* override */
    protected void addBids(IORValue ior, int profIdx,
               ComponentValue[] components,
               ClientEngineBidPortfolio portfolio,
               org.omg.CORBA.Object cfgObj,
               int tagIndex) {
       // Only the first firewall component whose proxy mechanism resolves to a local server engine
       // is used; later components are never examined.
       for (int i = 0; i < components.length; i++) {
           // 23: firewall component tag
           if (components[i].tag() == 23) {
               org.omg.Firewall.ComponentValue fw =
                       (org.omg.Firewall.ComponentValue)components[i];
               MechanismValue[] ma = fw.mechanisms;
               for (int j = 0; j < ma.length; j++) {
                   // 0: proxy mechanism tag
                   if (ma[j].tag() == 0) {
                       ProxyMechanismValue pm = (ProxyMechanismValue)ma[j];
                       if (_orb.protocolManager().isServerEngineIOR(pm.ior)) {
                           // Passes j + 1 so bidding covers only the mechanisms after the local
                           // proxy, which this ORB itself already serves.
                           addBid(ior, profIdx, ma, j + 1, portfolio, cfgObj, tagIndex);
                           return;
                       }
                   }
               }
           }
       }
       // Reached when no firewall component or no local proxy mechanism is found; the default
       // bidding then applies.
       super.addBids(ior, profIdx, components, portfolio, cfgObj, tagIndex);
   }

}
