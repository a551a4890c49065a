package com.borland.security.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import com.borland.security.shared.Context;
import com.borland.security.shared.IdentityServicesProvider;
import com.borland.security.spi.Target;
import com.borland.security.tools.VaultGen;

/**
 * The security plug-in loaded by an ORB through vbroker.orb.dynamicLibs: a server holding a
 * GSSUP realm (JAAS file) advertises it in the CSIv2 component of the references it makes, and
 * starts logged in from a vault that VaultGen wrote.
 */
public class InitTest {

    @Test
    public void serverAdvertisesItsRealm() throws Exception {
        TestRealm realm = new TestRealm();
        // Only the JAAS file is set, so the server holds the GSSUP realm but has no login or
        // vault.
        ORB orb = TestRealm.orb("vbroker.security.authentication.config", realm.jaas.getPath());
        try {
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            String ior = orb.object_to_string(root.create_reference("IDL:hello/Hello:1.0"));
            // Builds the realm name as lower-case hex, the form it takes inside the stringified
            // IOR; for example, 'h' becomes 68.
            StringBuilder name = new StringBuilder();
            for (byte b : "hello_realm".getBytes("US-ASCII"))
                name.append(String.format("%02x", b));
            // tag 33 (TAG_CSI_SEC_MECH_LIST) carrying the realm's exported GSSUP name
            assertTrue(ior, ior.toLowerCase().contains("00000021"));
            assertTrue(ior, ior.toLowerCase().contains(name));
        } finally {
            // shutdown(false) returns without waiting for pending requests to complete.
            orb.shutdown(false);
        }
    }

    @Test
    public void serverStartsFromTheVaultThatVaultGenWrites() throws Exception {
        TestRealm realm = new TestRealm();
        File vault = new File(realm.dir, "server.vault");
        // VaultGen's own ORB loads the plug-in as a started tool's would: from the system properties
        System.setProperty("vbroker.orb.dynamicLibs", "com.borland.security.core.Init");
        try {
            VaultGen.setConfig(realm.jaas.getPath());
            VaultGen.setVaultFile(vault.getPath());
            VaultGen.setCallbackHandler(new TestRealm.Handler());
            VaultGen.init();
            // The login answers with TestRealm.Handler's current user and password. genVault then
            // writes the result to the vault file.
            VaultGen.login("hello_realm");
            VaultGen.genVault();
        } finally {
            System.clearProperty("vbroker.orb.dynamicLibs");
        }
        assertTrue(vault.length() > 0);

        ORB orb = TestRealm.orb("vbroker.security.authentication.config", realm.jaas.getPath(),
                                "vbroker.security.vault", vault.getPath());
        try {
            Context context = (Context) orb.resolve_initial_references("VBSharedSecurityContext");
            IdentityServicesProvider ids = context.getProvider().getIdentityServicesProvider();
            Target target = (Target) ids.listAvailableTargets().get(0);
            // The server was given no callback handler, so the principal it reports comes from the
            // vault alone.
            assertEquals("alice@hello_realm", ids.getPrincipal(ids.getSubject(target)).getName());
        } finally {
            orb.shutdown(false);
        }
    }
}
