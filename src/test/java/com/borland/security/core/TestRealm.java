package com.borland.security.core;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ConfirmationCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import com.borland.security.Current;
import com.mivotro.vbroker.examples.hello.HelloPOA;

/**
 * What the security tests share: a temp folder holding a GSSUP realm "hello_realm" (a JAAS file
 * over an H2 BESUserTable with alice/secret), ORBs that load the plug-in, and a server whose
 * Hello servant answers with its caller's name.
 */
public class TestRealm {
    public final File dir;
    public final File jaas;

    public TestRealm() throws Exception {
        dir = Files.createTempDirectory("secrealm").toFile();
        jaas = new File(dir, "jaas.config");
        // An H2 file database in the temp folder. The JAAS module reads BESUserTable through this
        // same URL.
        String url = "jdbc:h2:" + new File(dir, "users").getPath();
        try (Connection c = DriverManager.getConnection(url, "sa", "sa")) {
            // Passwords are stored as plain text, matching digestpassword false in the JAAS entry.
            c.createStatement().execute("CREATE TABLE BESUserTable(USERNAME VARCHAR(64), PASSWORD VARCHAR(64))");
            PreparedStatement ps = c.prepareStatement("INSERT INTO BESUserTable VALUES(?, ?)");
            ps.setString(1, "alice");
            ps.setString(2, "secret");
            ps.execute();
        }
        try (FileWriter w = new FileWriter(jaas)) {
            // The entry name must equal the realm that clients log in to and that InitTest looks
            // for in the IOR.
            w.write("hello_realm {\n  com.borland.security.provider.authn.BasicLoginModule required\n"
                    + "  driver=\"org.h2.Driver\" url=\"" + url + "\" loginuserid=\"sa\" loginpassword=\"sa\""
                    + " digestpassword=\"false\";\n};\n");
        }
    }

    /**
     * Makes with keytool the server's key and certificate (for 127.0.0.1) in the PKCS#12 wallet
     * dir/wallet/server.p12 (password changeit), and the certificate a client trusts in dir/trust.
     */
    public void keytool() throws Exception {
        new File(dir, "wallet").mkdir();
        new File(dir, "trust").mkdir();
        String keystore = new File(dir, "wallet/server.p12").getPath();
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=server", "-ext", "SAN=ip:127.0.0.1",
                "-storetype", "pkcs12", "-keystore", keystore, "-storepass", "changeit", "-keypass", "changeit");
        keytool("-exportcert", "-rfc", "-alias", "server", "-keystore", keystore, "-storepass", "changeit",
                "-file", new File(dir, "trust/server.pem").getPath());
    }

    /**
     * Runs the JDK's own keytool from java.home and waits for it. Its output goes to the test
     * console, and a non-zero exit fails the setup.
     */
    private static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0)
            throw new IllegalStateException("keytool failed");
    }

    /** An ORB with the plug-in loaded by its properties; extra holds name, value pairs. */
    public static ORB orb(String... extra) {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        props.put("vbroker.orb.dynamicLibs", "com.borland.security.core.Init");
        props.put("vbroker.security.disable", "false");
        // Secure transport is off by default. Tests turn it on through extra, whose pairs are put
        // last and so override these values.
        props.put("vbroker.security.secureTransport", "false");
        // extra must have an even length; an odd trailing name throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extra.length; i += 2)
            props.put(extra[i], extra[i + 1]);
        return ORB.init(new String[0], props);
    }

    /** Activates the servant on a new POA and returns its reference. */
    public static String serve(final ORB orb) throws Exception {
        // Resolved once, outside the servant, so that each request can ask it for the caller.
        final Current current = (Current) orb.resolve_initial_references("VBSecurityCurrent");
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        // A new POA with no policies that shares the root POA's manager, so activating that
        // manager below opens both.
        POA poa = root.create_POA("hello_poa", root.the_POAManager(), new org.omg.CORBA.Policy[0]);
        byte[] id = poa.activate_object(new HelloPOA() {
            public String sayHello(String name) {
                return current.getCallerPrincipal().getName();
            }
        });
        root.the_POAManager().activate();
        return orb.object_to_string(poa.id_to_reference(id));
    }

    /** Answers a login with the user and password set here, and any retry question with no. */
    public static class Handler implements CallbackHandler {
        /**
         * These fields are static, so every ORB naming this class as its handler sees the current
         * values. LoginTest changes password and restores it.
         */
        public static String user = "alice";
        public static String password = "secret";

        public void handle(Callback[] callbacks) {
            for (Callback cb : callbacks) {
                if (cb instanceof NameCallback)
                    ((NameCallback) cb).setName(user);
                else if (cb instanceof PasswordCallback)
                    ((PasswordCallback) cb).setPassword(password.toCharArray());
                else if (cb instanceof ConfirmationCallback)
                    ((ConfirmationCallback) cb).setSelectedIndex(ConfirmationCallback.NO);
            }
        }
    }
}
