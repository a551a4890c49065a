/*
 * Starts a server ORB that requires authentication in the test realm and two client ORBs that log
 * in through TestRealm.Handler. The correct password makes the servant return the caller as
 * user@realm; a wrong one gets NO_PERMISSION. Handler.password is static, so it is set before each
 * ORB starts and restored in finally.
 */
package com.borland.security.csiv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;

import com.borland.security.core.TestRealm;
import com.mivotro.vbroker.examples.hello.HelloHelper;

/**
 * A client ORB logs in to the server's GSSUP realm with a user name and password (CSIv2): the
 * server sees the caller; a wrong password is refused.
 */
public class LoginTest {

    @Test
    public void serverSeesTheCallerAndRefusesAWrongPassword() throws Exception {
        TestRealm realm = new TestRealm();
        // requireAuthentication makes the server refuse calls that carry no valid login.
        ORB server = TestRealm.orb("vbroker.security.authentication.config", realm.jaas.getPath(),
                                   "vbroker.security.requireAuthentication", "true");
        ORB client = null;
        ORB intruder = null;
        try {
            String ior = TestRealm.serve(server);
            // Name and value pairs for TestRealm.orb; the handler is given by class name, so its
            // password comes from the static field.
            String[] login = { "vbroker.security.login", "true", "vbroker.security.login.realms", "hello_realm",
                               "vbroker.security.authentication.callbackHandler", TestRealm.Handler.class.getName() };
            // Must be set before the ORB starts, since the login may run while the ORB
            // initialises.
            TestRealm.Handler.password = "secret";
            client = TestRealm.orb(login);
            // The servant replies with the caller principal, so this proves the server saw alice
            // in hello_realm.
            assertEquals("alice@hello_realm", HelloHelper.narrow(client.string_to_object(ior)).sayHello("x"));

            TestRealm.Handler.password = "wrong";
            // Same login settings, now answered with the wrong password.
            intruder = TestRealm.orb(login);
            try {
                HelloHelper.narrow(intruder.string_to_object(ior)).sayHello("x");
                fail("a wrong password was accepted");
            } catch (NO_PERMISSION expected) {
            }
        } finally {
            // Puts the shared static back so other tests that use Handler log in normally.
            TestRealm.Handler.password = "secret";
            if (intruder != null)
                intruder.shutdown(false);
            if (client != null)
                client.shutdown(false);
            // Clients are shut down before the server they talk to.
            server.shutdown(false);
        }
    }
}
