package com.mivotro.vbroker.firewall;

/**
 * Marks a client bid that goes through a GIOP proxy (a gatekeeper), so other engines can tell such
 * bids from direct ones.
 */
public interface ProxyBidMarker {
}
