/*
 * Declares two no-argument callbacks: one signals that connection state has started, the other
 * checks handshake completion.
 */
package com.mivotro.vbroker.ProtocolEngine;

public interface SecureConnectionStateHandler
{
    public void connectionStateStarted();

    public void checkHandshakeCompleted();
}
