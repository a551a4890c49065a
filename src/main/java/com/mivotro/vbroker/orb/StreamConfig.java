/*
 * Declares the settings as getter and setter pairs of the same name or with get and set prefixes,
 * plus clone. The code set values, the capabilities and the code base can each be replaced on
 * their own.
 */
package com.mivotro.vbroker.orb;

import java.util.HashMap;

import org.omg.SendingContext.CodeBase;

/**
 * The settings a CDR stream marshals by: code sets, capabilities, null strings, typecode
 * indirection and the peer's code base.
 */
public interface StreamConfig {
    boolean enableNullString();

    void enableNullString(boolean keepNullChar);

    boolean autolocateStubs();

    void autolocateStubs(boolean autoLocate);

    boolean typecodeIndirection();

    void typecodeIndirection(boolean enable);

    boolean tc3xAlignment();

    void tc3xAlignment(boolean enable);

    CodeBase getCodeBase();

    void setCodeBase(CodeBase codebase);

    /**
     * Replaces the whole map of peer address to code base URL at once; the next two methods read
     * and set one entry of it.
     */
    void setPeerCodeBaseUrlMap(HashMap urlMap);

    String getPeerCodeBaseURL(String peerAddress);

    void setPeerCodeBaseURL(String peerAddress, String url);

    int getTCSC();

    void setTCSC(int tcsc);

    int getTCSW();

    void setTCSW(int tcsw);

    Capabilities getCapabilities();

    void setCapabilities(Capabilities capabilities);

    /**
     * Takes an int state, not a boolean like the other switches.
     */
    void topLevelTCIndirection(int state);

    int topLevelTCIndirection();

    void peerSupportsCapabilities(boolean set);

    boolean peerSupportsCapabilities();

    Object clone();
}
