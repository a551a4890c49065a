package com.borland.security.core;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The security plug-in loaded by an ORB through vbroker.orb.dynamicLibs: a server holding a
 * GSSUP realm (JAAS file) advertises it in the CSIv2 component of the references it makes.
 */
public class InitTest {

    @Test
    public void serverAdvertisesItsRealm() throws Exception {
        File dir = Files.createTempDirectory("secinit").toFile();
        File jaas = new File(dir, "jaas.config");
        try (FileWriter w = new FileWriter(jaas)) {
            w.write("hello_realm {\n  com.borland.security.provider.authn.BasicLoginModule required\n"
                    + "  driver=\"org.h2.Driver\" url=\"jdbc:h2:" + new File(dir, "users").getPath()
                    + "\" digestpassword=\"false\";\n};\n");
        }
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        props.put("vbroker.orb.dynamicLibs", "com.borland.security.core.Init");
        props.put("vbroker.security.disable", "false");
        props.put("vbroker.security.secureTransport", "false");
        props.put("vbroker.se.iiop_tp.scms", "iiop_tp");
        props.put("vbroker.security.authentication.config", jaas.getPath());
        ORB orb = ORB.init(new String[0], props);
        try {
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            String ior = orb.object_to_string(root.create_reference("IDL:hello/Hello:1.0"));
            StringBuilder realm = new StringBuilder();
            for (byte b : "hello_realm".getBytes("US-ASCII"))
                realm.append(String.format("%02x", b));
            // tag 33 (TAG_CSI_SEC_MECH_LIST) carrying the realm's exported GSSUP name
            assertTrue(ior, ior.toLowerCase().contains("00000021"));
            assertTrue(ior, ior.toLowerCase().contains(realm));
        } finally {
            orb.shutdown(false);
        }
    }
}
