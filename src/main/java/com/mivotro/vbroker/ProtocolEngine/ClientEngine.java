package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.IORValue;

/**
 * The client side of a transport: bids for the targets it can reach.
 */
public interface ClientEngine {
    /**
     * Adds its bids to the portfolio rather than returning one, so it may add none or several.
     */
    void getBid(org.omg.CORBA.Object target, IORValue iorValue, NameValuePair[] props, ClientEngineBidPortfolio portfolio);

    void setBidValue(int bidValue);

    String transport();

    void shutdown();
}
