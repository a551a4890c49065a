/*
 * Starts a server ORB with the server manager turned on, turns its "ServerManager" initial
 * reference into a string, and has a second ORB parse that string and narrow it to a Container.
 * The tests then walk that container tree from the client side. They read a property, set it, and
 * confirm the change in the server ORB's own property manager. They also check that a read-only
 * property and an unknown container name are refused with the manager's own exceptions.
 */
package com.mivotro.vbroker.ServerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * A server's manager, loaded by ServerManager.Init, read and set by a client ORB over IIOP.
 */
public class ServerManagerTest {
    private static ORB serverOrb;
    private static ORB clientOrb;
    private static Container top;

    @BeforeClass
    public static void start() throws Exception {
        // Both ORBs are built from this one Properties object, so every setting made here applies
        // to the client as well as the server.
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        props.put("vbroker.orb.enableServerManager", "true");
        serverOrb = ORB.init(new String[0], props);
        // The reference is stringified and then parsed by the client ORB, so the tests call the
        // manager through the client ORB rather than through the server's own object.
        String ior = serverOrb.object_to_string(serverOrb.resolve_initial_references("ServerManager"));
        // This is removed after the server ORB exists and before the client ORB starts, so the
        // server manager is enabled on the server only.
        props.remove("vbroker.orb.enableServerManager");
        clientOrb = ORB.init(new String[0], props);
        top = ContainerHelper.narrow(clientOrb.string_to_object(ior));
    }

    @AfterClass
    public static void stop() {
        clientOrb.shutdown(false);
        serverOrb.shutdown(false);
    }

    @Test
    public void propertyIsReadAndSetRemotely() throws Exception {
        // Each get_container result carries the found Container in its value field; the path walks
        // from the top container to "ORB" and then to "Agent".
        Container agent = top.get_container("ORB").value.get_container("Agent").value;
        assertEquals(true, agent.get_property("vbroker.agent.failOver").value.extract_boolean());
        Any value = clientOrb.create_any();
        value.insert_boolean(false);
        agent.set_property("vbroker.agent.failOver", value);
        assertEquals(false, agent.get_property("vbroker.agent.failOver").value.extract_boolean());
        // The remote set reaches the server's property manager, which returns the boolean as the
        // string "false".
        assertEquals("false", ((com.mivotro.vbroker.orb.ORB) serverOrb).getPropertyManager().getString("vbroker.agent.failOver"));
        try {
            // The same Any is reused here, so the refusal comes from the property itself and not
            // from the value's type.
            agent.set_property("vbroker.agent.addr", value);
            fail("the agent address is read-only while the ORB runs");
        } catch (ValueNotSettable expected) {
        }
    }

    @Test
    public void unknownContainerIsRefused() throws Exception {
        try {
            // An unknown name raises NameInvalid instead of returning an empty result.
            top.get_container("NoSuchContainer");
            fail("no such container");
        } catch (NameInvalid expected) {
        }
    }
}
