/*
 * The first test exports EchoImpl and stringifies its stub through the ORB that UtilImpl.orb
 * returns. A second ORB with the locator disabled reads that string, narrows it to Echo, and
 * checks that the result is _Echo_Stub and that both methods answer. The finally block unexports
 * the object and shuts down the client ORB even when an assertion fails. The second test checks
 * that a runtime exception is wrapped as a ServerException. It also checks that SerializableEcho
 * counts as remote through Echo, which it lists after Serializable.
 */
package com.mivotro.vbroker.rmi.CORBA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import javax.rmi.PortableRemoteObject;

import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * The RMI-over-IIOP job: an object exported with PortableRemoteObject is called over IIOP, from
 * another ORB, through its stub.
 */
public class RmiIiopTest {

    @Test
    public void callsAnExportedObjectThroughItsStub() throws Exception {
        System.setProperty("vbroker.agent.enableLocator", "false");
        EchoImpl impl = new EchoImpl();
        PortableRemoteObject.exportObject(impl);
        Echo server = (Echo) PortableRemoteObject.toStub(impl);
        String ior = UtilImpl.orb().object_to_string((org.omg.CORBA.Object) server);

        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        ORB client = ORB.init(new String[0], props);
        try {
            Echo echo = (Echo) PortableRemoteObject.narrow(client.string_to_object(ior), Echo.class);
            assertTrue(echo instanceof _Echo_Stub);
            assertEquals(5, echo.add(2, 3));
            assertEquals("echo:hi", echo.echo("hi"));
        } finally {
            PortableRemoteObject.unexportObject(impl);
            client.shutdown(true);
            client.destroy();
        }
    }

    interface SerializableEcho extends java.io.Serializable, Echo {
    }

    @Test
    public void wrapsARuntimeExceptionAndFindsRemoteThroughALaterInterface() {
        assertTrue(javax.rmi.CORBA.Util.wrapException(new IllegalStateException("x")) instanceof java.rmi.ServerException);
        assertTrue(UtilImpl.isRemoteInterface(SerializableEcho.class));
    }
}
