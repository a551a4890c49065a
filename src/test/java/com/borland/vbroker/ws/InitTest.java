/*
 * Starts two ORBs once for the class: one hosts a Hello servant, the other loads ws.Init with WS
 * enabled and serves SOAP over HTTP on a free port, reading its deployment from a temporary root
 * whose WEB-INF holds the example's server-config.wsdd with the servant's IOR written in. The post
 * helpers send a hand-built SOAP sayHello envelope to /axis/<service> and return the body along
 * with the status, so each test checks a reply or a fault without a SOAP client library. start
 * must run before any test, since post reads port and the servant lookups use helloOrb.
 */
package com.borland.vbroker.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mivotro.vbroker.examples.hello.HelloPOA;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * An ORB loading ws.Init serves the example's Hello servant (in a second ORB) as a SOAP service
 * through Axis in its HTTP listener, deployed by the example's own deployment file and bridge: a
 * SOAP call over HTTP reaches the servant, and a call to an unknown service gets Axis's fault.
 */
public class InitTest {
    /**
     * The tests match on this reply format: the name SOAP gives Hello, SOAP!.
     */
    static class HelloImpl extends HelloPOA {
        public String sayHello(String name) {
            return "Hello, " + name + "!";
        }
    }

    private static ORB orb;
    private static ORB helloOrb;
    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        // Binding to port 0 lets the system pick a free port; closing the socket releases it so
        // the WS listener can bind that number.
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        File root = Files.createTempDirectory("ws").toFile();
        // WEB-INF must exist before the deployment file is written into it below.
        new File(root, "WEB-INF").mkdir();

        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        // The Hello ORB is built before any WS property is put into props.
        helloOrb = ORB.init(new String[0], props);
        POA helloPOA = POAHelper.narrow(helloOrb.resolve_initial_references("RootPOA"));
        String ior = helloOrb.object_to_string(helloPOA.servant_to_reference(new HelloImpl()));
        // The POA manager is activated so calls arriving through the SOAP bridge are dispatched to
        // the servant.
        helloPOA.the_POAManager().activate();
        // the example's deployment, with the IOR written in as the README's command does
        String wsdd = new String(InitTest.class.getResourceAsStream(
            "/com/mivotro/vbroker/examples/hello/ws/WEB-INF/server-config.wsdd").readAllBytes(), "UTF-8");
        // Two edits to the example's deployment: every HELLO_IOR placeholder becomes the live IOR,
        // and a namespace element urn:hello-path goes before each parameter element, so the
        // service also answers that namespace, as objectInThePathDoesNotReplaceTheDeployedObject
        // needs.
        Files.write(new File(root, "WEB-INF/server-config.wsdd").toPath(),
            wsdd.replace("HELLO_IOR", ior).replace("<parameter", "<namespace>urn:hello-path</namespace><parameter")
                .getBytes("UTF-8"));

        // dynamicLibs makes the ORB load Init; the listener properties fix the host and port that
        // post connects to, and the ws_ts root points at the temporary directory holding WEB-INF.
        props.put("vbroker.orb.dynamicLibs", Init.class.getName());
        props.put("vbroker.ws.enable", "true");
        props.put("vbroker.ws.listener.host", "127.0.0.1");
        props.put("vbroker.ws.listener.port", String.valueOf(port));
        props.put("vbroker.se.ws.scm.ws_ts.root", root.getPath());
        orb = ORB.init(new String[0], props);
        // the server engines, the WS listener among them, start with the root POA
        POAHelper.narrow(orb.resolve_initial_references("RootPOA")).the_POAManager().activate();
    }

    @AfterClass
    public static void stop() {
        // Both ORBs are shut down without waiting for pending requests to complete.
        orb.shutdown(false);
        helloOrb.shutdown(false);
    }

    static String post(String service, int[] status) throws Exception {
        return post(service, "urn:hello", status);
    }

    /**
     * status is an out parameter: a one-element array whose first slot receives the HTTP code.
     */
    static String post(String service, String namespace, int[] status) throws Exception {
        HttpURLConnection conn = (HttpURLConnection)
            new URL("http://127.0.0.1:" + port + "/axis/" + service).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // Every request carries an empty quoted SOAPAction header.
        conn.setRequestProperty("SOAPAction", "\"\"");
        OutputStream out = conn.getOutputStream();
        out.write(("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<soapenv:Body><ns:sayHello xmlns:ns=\"" + namespace + "\"><name>SOAP</name></ns:sayHello>"
            + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8"));
        out.close();
        status[0] = conn.getResponseCode();
        // For codes of 400 and up, getInputStream throws, so the body is read from the error
        // stream; that is how unknownServiceGetsAFault sees the fault body.
        InputStream in = status[0] < 400 ? conn.getInputStream() : conn.getErrorStream();
        String answer = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return answer;
    }

    @Test
    public void soapCallReachesTheServant() throws Exception {
        int[] status = new int[1];
        String answer = post("Hello", status);
        // The response body is the failure message, so a wrong status shows the whole reply.
        assertEquals(answer, 200, status[0]);
        assertTrue(answer, answer.contains("sayHelloResponse") && answer.contains("Hello, SOAP!"));
    }

    @Test
    public void objectInThePathDoesNotReplaceTheDeployedObject() throws Exception {
        POA helloPOA = POAHelper.narrow(helloOrb.resolve_initial_references("RootPOA"));
        // A second servant with a different reply; its IOR goes into the URL path after the
        // service name.
        String other = helloOrb.object_to_string(helloPOA.servant_to_reference(new HelloImpl() {
            public String sayHello(String name) {
                return "Other";
            }
        }));
        int[] status = new int[1];
        // The reply must still be Hello, SOAP! from the deployed servant, not Other, so the object
        // named in the path is not used as the target.
        String answer = post("Hello/" + other, "urn:hello-path", status);
        assertEquals(answer, 200, status[0]);
        assertTrue(answer, answer.contains("Hello, SOAP!"));
    }

    @Test
    public void serverEngineSetByTheUserConflictsWithWS() {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.orb.dynamicLibs", Init.class.getName());
        props.put("vbroker.ws.enable", "true");
        // Choosing a server engine by hand while WS is enabled must make ORB.init throw BAD_PARAM;
        // if init succeeds, the ORB is shut down before the test fails.
        props.put("vbroker.se.default", "iiop_tp");
        try {
            ORB.init(new String[0], props).shutdown(false);
            fail("the conflict of vbroker.se.default with vbroker.ws.enable went unreported");
        } catch (BAD_PARAM e) {
        }
    }

    @Test
    public void unknownServiceGetsAFault() throws Exception {
        int[] status = new int[1];
        String answer = post("Nothing", status);
        // An unknown service answers with HTTP 500 and a SOAP fault naming NoService.
        assertEquals(answer, 500, status[0]);
        assertTrue(answer, answer.contains("soapenv:Fault") && answer.contains("NoService"));
    }

    @Test
    public void localInterfaceTypeCodeHasNoSOAPForm() {
        try {
            // create_local_interface_tc is reached through the cast to the ORB subclass; the SOAP
            // type code mapping must refuse a local interface with MARSHAL.
            com.borland.ws.CORBA.CORBATypeCodeHelper.toSOAP(((com.mivotro.vbroker.orb.ORB) orb).create_local_interface_tc("IDL:L:1.0", "L"));
            fail("a local interface was given a SOAP type code");
        } catch (org.omg.CORBA.MARSHAL expected) {
        }
    }
}
