/*
 * Acts as a client engine that never places a bid. It only stops invocation on references whose
 * IOR has exactly one profile carrying a fixed tag, throwing OBJECT_NOT_EXIST with a readable
 * description of what could not be located. Any other IOR passes through getBid untouched.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.NameValuePair;

import org.omg.CORBA.OBJECT_NOT_EXIST;

/*
 *  Rejects IORs that carry only a locator profile by throwing
 *  OBJECT_NOT_EXIST with a description of what could not be located.
 */

public class LocatorBidder implements ClientEngine {

    public LocatorBidder () {
    }

    public void setBidValue(int value) {
    }

    public String transport() {
        return "locator";
    }

    public void getBid(org.omg.CORBA.Object ref, 
                       IORValue iorValue, 
                       NameValuePair[] orbData,
                       ClientEngineBidPortfolio bidPort) {
 
        // IORs with more than one profile, or with one profile under a different tag, return
        // without effect. The cast below relies on the single profile being a
        // LocatorProfileBodyValue.
        if (iorValue.profiles.length == 1 && 
            (iorValue.profiles[0].tag() == 1447645952)) {
            LocatorProfileBodyValue prof = (LocatorProfileBodyValue) iorValue.profiles[0];

            String excMsg = "\n  Could not locate the following ";
            // A POA lookup reports only the POA name. An object lookup reports the repository id,
            // and adds name and host only when they are non-null and non-empty.
            if (prof.byPOA)
                excMsg += "POA:\n\t" +
                          " poa name : " + prof.name;
            else {
                excMsg += "Object:\n\t" +
                          " repository id : " + iorValue.type_id;

                if (prof.name != null && !prof.name.equals(""))
                	excMsg += "\n\t" + 
                              "   object name : " + prof.name;
 
                if (prof.host != null && !prof.host.equals(""))
                	excMsg += "\n\t" + 
                              "     host name : " + prof.host;
            }
            excMsg += "\n";

            throw new OBJECT_NOT_EXIST(excMsg);
        }
    }

    public ClientConnectionManager ccm() {
        // This engine opens no connections, so it has no connection manager to return.
        return null;
    }

    public void shutdown() {
    }

}
