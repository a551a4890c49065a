/*
 * A single ORB's settings hold three rule sets, under the prefixes t, open and bad. Each test
 * builds a fresh ACImpl and calls init with one prefix, so the controller reads only that set.
 * client() builds a fake TcpConnectionInfo in which only the remote host changes between calls.
 * The tests check object and operation access against the rule list, the default, and a rule that
 * cannot be read.
 */
package com.mivotro.vbroker.gatekeeper.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.orb.TcpConnectionInfo;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;

/**
 * The gatekeeper's access controller (ACImpl) on rules read from its settings: the first rule that
 * matches the client decides, the default decides the rest, and a rule that can't be read stops
 * the start.
 */
public class AccessRulesTest {
    private static ORB orb;

    /**
     * Ports and the local address are fixed, only the remote host varies, and both streams are
     * null.
     */
    static TcpConnectionInfo client(final String host) {
        return new TcpConnectionInfo() {
            public String getHostName() { return host; }
            public int getPortNumber() { return 4000; }
            public String getLocalHostName() { return "127.0.0.1"; }
            public int getLocalPortNumber() { return 8683; }
            public java.io.InputStream getInputStream() { return null; }
            public java.io.OutputStream getOutputStream() { return null; }
        };
    }

    @BeforeClass
    public static void start() {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        String p = "vbroker.gatekeeper.security.acl.t.";
        props.put(p + "default", "grant");
        props.put(p + "rules", "r1,r2,r3");
        props.put(p + "r1", "grant [client ip=10.9.0.0|255.255.0.0]");
        props.put(p + "r2", "deny [client ip=10.0.0.0|255.0.0.0]");
        // This rule matches on the operation name rather than on the client.
        props.put(p + "r3", "deny [operation name=\"shutdown\"]");
        props.put("vbroker.gatekeeper.security.acl.open.default", "grant");
        // With an empty rule list, the default alone decides every request.
        props.put("vbroker.gatekeeper.security.acl.open.rules", "");
        props.put("vbroker.gatekeeper.security.acl.bad.rules", "r1");
        // "maybe" is neither grant nor deny, and this set has no default.
        props.put("vbroker.gatekeeper.security.acl.bad.r1", "maybe [client host=\"x\"]");
        orb = ORB.init(new String[0], props);
    }

    @AfterClass
    public static void stop() {
        orb.shutdown(false);
    }

    @Test
    public void firstMatchingRuleThenDefaultDecide() {
        ACImpl ac = new ACImpl();
        ac.init(orb, "vbroker.gatekeeper.security.acl.t.");
        assertTrue(ac.isObjectAccessible(client("10.9.1.1"), null, null, null));
        assertFalse(ac.isObjectAccessible(client("10.1.2.3"), null, null, null));
        assertTrue(ac.isObjectAccessible(client("127.0.0.1"), null, null, null));
        // r3 denies "shutdown" for a client that no IP rule matches, while "sayHello" falls
        // through to the default.
        assertFalse(ac.isOperationAccessible(client("127.0.0.1"), null, null, "shutdown", null));
        assertTrue(ac.isOperationAccessible(client("127.0.0.1"), null, null, "sayHello", null));
    }

    @Test
    public void defaultDecidesOperationsUnderEmptyRules() {
        ACImpl ac = new ACImpl();
        ac.init(orb, "vbroker.gatekeeper.security.acl.open.");
        assertTrue(ac.isOperationAccessible(client("127.0.0.1"), null, null, "sayHello", null));
    }

    @Test
    public void unreadableRuleStopsTheStart() {
        try {
            // init rejects the unreadable rule by raising INITIALIZE.
            new ACImpl().init(orb, "vbroker.gatekeeper.security.acl.bad.");
            fail("a rule that is neither grant nor deny was taken");
        } catch (INITIALIZE expected) {
        }
    }
}
