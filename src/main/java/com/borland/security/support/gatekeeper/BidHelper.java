package com.borland.security.support.gatekeeper;

import com.borland.security.csiv2.Bidder;
import com.mivotro.vbroker.orb.ORB;

/**
 * Holds the CSIv2 bidder and the PICurrent slot in which the gatekeeper keeps the PeerInfo of
 * the caller it forwards for.
 */
public class BidHelper {

    private final Bidder _bidder;
    private final ORB _orb;
    private final int _slot;

    /**
     * The constructor is package-private, so only the gatekeeper support in this package creates
     * it.
     */
    BidHelper(Bidder bidder, ORB orb, int slot) {
        _bidder = bidder;
        _orb = orb;
        _slot = slot;
    }
}
