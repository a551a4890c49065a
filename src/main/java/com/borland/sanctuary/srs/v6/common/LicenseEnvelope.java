package com.borland.sanctuary.srs.v6.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.TreeMap;

/**
 * A signed license: its envelope properties and its product data, as verified by SlipVerifier.
 */
public interface LicenseEnvelope {
    public TreeMap getEnvelope();

    public String getEnvelopeValue(String name);

    public InputStream toStream() throws IOException;

    public InputStream toLegacyStream() throws IOException;
}
