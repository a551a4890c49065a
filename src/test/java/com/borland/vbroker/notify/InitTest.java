package com.borland.vbroker.notify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CosNotifyChannelAdmin.EventChannelFactoryHelper;

import com.borland.vbroker.notify.standin.NotificationServer;
import com.mivotro.vbroker.ds.LocationAgent;

/**
 * An ORB that loads notify.Init resolves NotificationService to the channel factory of the running
 * notification service, found through the location agent; while none runs, the lookup fails and is
 * tried again at the next resolve.
 */
public class InitTest {

    /**
     * The two ORBs find each other only through the location agent on its port, on the loopback
     * address.
     */
    private static ORB orb(LocationAgent agent) {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "true");
        props.put("vbroker.agent.port", String.valueOf(agent.port()));
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        props.put("vbroker.orb.dynamicLibs", "com.borland.vbroker.notify.Init");
        return ORB.init(new String[0], props);
    }

    @Test
    public void resolvesTheRunningNotificationService() throws Exception {
        LocationAgent agent = new LocationAgent(0);
        agent.start();
        ORB client = orb(agent);
        ORB server = orb(agent);
        try {
            // No notification service runs yet, so the lookup must fail with OBJECT_NOT_EXIST. The
            // failure is not kept: the same client ORB resolves again after the server starts.
            try {
                client.resolve_initial_references("NotificationService");
                fail("resolved with no notification service running");
            } catch (OBJECT_NOT_EXIST expected) {
            }
            NotificationServer.start(server);
            assertArrayEquals(new int[] { 0 }, EventChannelFactoryHelper.narrow(
                client.resolve_initial_references("NotificationService")).get_all_channels());
        } finally {
            client.shutdown(false);
            server.shutdown(false);
            agent.close();
        }
    }
}
