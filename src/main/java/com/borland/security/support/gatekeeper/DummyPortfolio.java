/*
 * Collects the bids it is offered that are CSIv2 Bid instances, keeping their arrival order, and
 * hands them back as an array; it cannot supply connectors.
 */
package com.borland.security.support.gatekeeper;

import com.borland.security.csiv2.Bid;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;

import java.util.ArrayList;

/**
 * Dummy implementation of ClientEngineBidPortfolio.
 * Only collects CSIv2 bids; getConnector() is not implemented.
 */

public class DummyPortfolio implements ClientEngineBidPortfolio {

    private ArrayList _bids;
    
    public DummyPortfolio() {
        _bids = new ArrayList();
    }

    public void addBid(ClientEngineBid bid) {
        // Bids of any other type are dropped without notice.
        if (bid instanceof Bid)
            _bids.add(bid);
    }

    public ProtocolConnector getConnector(long bidIndex) {
        throw new UnsupportedOperationException("Method getConnector() not yet implemented.");
    }

    public Bid[] getBids() {
        // Builds a new array on each call, which is empty when no Bid was added.
        return (Bid[]) _bids.toArray(new Bid[_bids.size()]);
    }
}
