package com.mivotro.vbroker.ProtocolEngine;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.TRANSIENT;

/**
 * The bid that a transport adds beside its own when it must be the only one used (an enforced
 * tunnel): its value cuts the portfolio's sorted list after the exclusive bids, so no other
 * transport is tried; it yields no connector itself.
 */
public final class ExclusiveFailBid implements ClientEngineBid {
    /**
     * One shared instance, since the bid holds no state.
     */
    private static final ExclusiveFailBid _instance = new ExclusiveFailBid();

    private ExclusiveFailBid() {
    }

    public static ClientEngineBid bidInstance() {
        return _instance;
    }

    public int bid() {
        // A fixed value far below any normal bid, so it sorts after the exclusive transport's own
        // bids.
        return -2147481647;
    }

    public ProtocolConnector getConnector(long timeout) {
        // Reached only after every exclusive bid failed; COMPLETED_NO because no request went out.
        throw new TRANSIENT("No exclusive transport could connect", 0, CompletionStatus.COMPLETED_NO);
    }

    public org.omg.CORBA.Object target() {
        return null;
    }

    public String transport() {
        return "exclusive";
    }
}
