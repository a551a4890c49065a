package com.borland.sanctuary.srs.v6.common;

/**
 * A signed license: its envelope properties and its product data, as verified by SlipVerifier.
 */
public interface LicenseEnvelope {
    /**
     * Returns the named property; SlipVerifier treats null and empty as unsigned.
     */
    public String getEnvelopeValue(String name);
}
