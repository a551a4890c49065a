package com.mivotro.vbroker.util;

import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.ProtocolEngine.ListenerFactory;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;

import java.applet.Applet;
import java.net.URL;

/**
 * The calls that differ between the full Java platform and a small-device build, gathered in one
 * place. This is the full platform's side.
 */
public class J2MERefactor {

    /** The string of len bytes at offset, each byte the low half of a character. */
    public static String createString(byte[] buffer, int offset, int len, int hibyte) {
        // This constructor takes hibyte before offset; each char is (hibyte & 0xff) << 8 | (byte &
        // 0xff), so hibyte 0 and byte 0x41 give 'A'.
        return new String(buffer, hibyte, offset, len);
    }

    /** The number of requests that an NIO connection's adapter is still working on. */
    public static int getBusyCount(ProtocolAdapter pa) {
        // Works only when the connection is an NIOConnection; any other kind throws
        // ClassCastException.
        return ((com.mivotro.vbroker.ProtocolEngine.NIOConnection) pa.getConnection()).getBusyCount();
    }

    /** Whether the bid was made by the firewall engine (its bids live in the firewall package). */
    public static boolean isFirewallBid(Object bid) {
        // Compares the class name, so no firewall class is referenced here; null is not a firewall
        // bid.
        return bid != null && bid.getClass().getName().startsWith("com.mivotro.vbroker.firewall.");
    }

    /**
     * Registers the listener that only the full platform has: IIOP over NIO channels, for server
     * connection managers of type Socket_nio.
     */
    public static void addListener(EngineManager manager, final com.mivotro.vbroker.orb.ORB orb) {
        // The factory captures orb, so every listener it creates is tied to that ORB.
        manager.addListener("IIOP_nio", new ListenerFactory() {
            public com.mivotro.vbroker.ProtocolEngine.Listener create(ServerConnectionManager scm,
                                                                      String eName, String eCliName) {
                return new com.mivotro.vbroker.IIOP.ListenerNio(orb, scm, eName, eCliName);
            }
        });
    }

    public static String getParameter(Applet applet, String name) {
        return applet.getParameter(name);
    }

    public static URL getCodeBase(Applet applet) {
        return applet.getCodeBase();
    }
}
