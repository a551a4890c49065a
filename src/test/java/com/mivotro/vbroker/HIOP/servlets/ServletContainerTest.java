/*
 * Starts one Jetty server on a free loopback port, shared by all tests, and deploys the webapp
 * found beside ORBServlet. The tests check over HTTP that a class-path file is served with status
 * 200 and that an unknown path gets 404. A class inside a jar on the class path must be served
 * too.
 */
package com.mivotro.vbroker.HIOP.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shipped webapp (the HIOP and gatekeeper servlets' web.xml) in Jetty, as the README's
 * jetty-runner command starts it: ORBServlet serves files from the class path.
 */
public class ServletContainerTest {
    private static Server server;
    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        // ORBServlet serves the java.class.path entries; under Surefire that is a booter jar
        String classes = new java.io.File(ORBServlet.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // The JUnit jar is appended as well, so a jar entry, org/junit/Test.class, is on the
        // served class path for the jar test.
        String junitJar = new java.io.File(Test.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        System.setProperty("java.class.path", System.getProperty("java.class.path") + java.io.File.pathSeparator + classes
            + java.io.File.pathSeparator + junitJar);
        // Port 0 lets the system pick a free port; the port actually bound is read from the
        // connector after start.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        WebAppContext context = new WebAppContext();
        context.setContextPath("/");
        // getResource resolves "webapp" relative to ORBServlet's package, so the web.xml directory
        // must sit beside that class.
        context.setWar(ORBServlet.class.getResource("webapp").toExternalForm());
        server.setHandler(context);
        server.start();
        port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void orbServletServesClassPathFiles() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
            + "/com/mivotro/vbroker/HIOP/hiop.properties").openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The body is checked for a line of the class path's hiop.properties, which shows it
            // is that file.
            assertTrue(new String(in.readAllBytes(), "ISO-8859-1").contains("vbroker.hiop.connection.properties=0"));
        }
        HttpURLConnection missing = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/no/such/file").openConnection();
        assertEquals(404, missing.getResponseCode());
    }

    @Test
    public void orbServletServesFilesFromJarsOnTheClassPath() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/org/junit/Test.class").openConnection();
        assertEquals(200, c.getResponseCode());
    }
}
