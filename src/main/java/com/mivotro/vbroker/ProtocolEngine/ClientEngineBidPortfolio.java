package com.mivotro.vbroker.ProtocolEngine;

/**
 * Collects the bids of the client engines for one target.
 */
public interface ClientEngineBidPortfolio {
    /**
     * Bids may come in any order; bid() ranks them.
     */
    void addBid(ClientEngineBid bid);
}
