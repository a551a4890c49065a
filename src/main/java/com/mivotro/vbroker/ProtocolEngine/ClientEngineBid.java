package com.mivotro.vbroker.ProtocolEngine;

/**
 * A client engine's offer to carry requests to a target; the highest bid wins.
 */
public interface ClientEngineBid {
    /**
     * Higher values win when the bids are compared.
     */
    int bid();

    ProtocolConnector getConnector(long timeout);

    org.omg.CORBA.Object target();

    String transport();
}
