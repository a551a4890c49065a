/*
 * A server ORB gets the pass-through factories from PassThruChannelFactoryServer.initFactories,
 * and a client ORB calls the first factory that elements() lists, reached through its stringified
 * reference. create takes the destination's ListenPoint and returns the ListenPoint of a new
 * channel's source end. The tests then connect plain sockets to that source port. A local
 * ServerSocket plays the destination and answers each byte with that byte plus one, so the reply
 * 2, 3, 4 to 1, 2, 3 shows that data crossed both ways.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.mivotro.vbroker.IIOP.ListenPoint;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * The pass-through factory server's object, called over IIOP, opens a channel to a destination;
 * a connection to the channel's source end reaches the destination and gets its answer back.
 */
public class PassThruChannelTest {
    private static ORB serverOrb;
    private static ORB clientOrb;
    private static ServerSocket destination;

    @BeforeClass
    public static void start() throws Exception {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        serverOrb = ORB.init(new String[0], props);
        PassThruChannelFactoryServer.initFactories((com.mivotro.vbroker.orb.ORB) serverOrb);
        clientOrb = ORB.init(new String[0], props);
        // Port 0 picks a free port, the backlog is 5, and the socket is bound to loopback only.
        destination = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // the destination answers each byte it reads with that byte plus one
        new Thread() {
            public void run() {
                // Only one connection is accepted. The loop ends when read returns -1 at end of
                // stream, and errors from the close in stop are dropped.
                try (Socket s = destination.accept()) {
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    for (int b = in.read(); b >= 0; b = in.read()) {
                        out.write(b + 1);
                        out.flush();
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Closing the destination first ends any accept or read still waiting in the answering
        // thread.
        destination.close();
        clientOrb.shutdown(false);
        serverOrb.shutdown(false);
    }

    @Test
    public void channelCarriesAConnection() throws Exception {
        String ior = serverOrb.object_to_string((org.omg.CORBA.Object) PassThruChannelFactoryServer.elements().nextElement());
        PassThruChannelFactory factory = PassThruChannelFactoryHelper.narrow(clientOrb.string_to_object(ior));
        // The port is passed as a short, so ports above 32767 arrive as negative numbers; 7 is
        // passed to create as is.
        ListenPoint source = factory.create(new ListenPoint("127.0.0.1", (short) destination.getLocalPort()), 7);
        // This restores the unsigned port: a short of -15536 gives -15536 + 65536 = 50000.
        int port = source.port < 0 ? source.port + 65536 : source.port;
        // The source end listens on its own port, so the bytes must pass through the channel and
        // not straight to the destination.
        assertNotEquals(destination.getLocalPort(), port);
        try (Socket s = new Socket("127.0.0.1", port)) {
            s.setSoTimeout(10000);
            OutputStream out = s.getOutputStream();
            out.write(new byte[] {1, 2, 3});
            out.flush();
            byte[] answer = new byte[3];
            // readFully blocks until all three answers arrive, or until the 10-second timeout
            // raises an exception.
            new DataInputStream(s.getInputStream()).readFully(answer);
            assertEquals(2, answer[0]);
            assertEquals(3, answer[1]);
            assertEquals(4, answer[2]);
        }
    }

    @Test
    public void refusedDestinationClosesTheClientConnection() throws Exception {
        // The port is bound and then released at once, so nothing listens there and the channel's
        // connection to it is refused.
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int refused = gone.getLocalPort();
        gone.close();
        String ior = serverOrb.object_to_string((org.omg.CORBA.Object) PassThruChannelFactoryServer.elements().nextElement());
        PassThruChannelFactory factory = PassThruChannelFactoryHelper.narrow(clientOrb.string_to_object(ior));
        ListenPoint source = factory.create(new ListenPoint("127.0.0.1", (short) refused), 8);
        try (Socket s = new Socket("127.0.0.1", source.port < 0 ? source.port + 65536 : source.port)) {
            s.setSoTimeout(10000);
            try {
                // A read of -1 means the channel closed the client's connection after the
                // destination refused it.
                assertEquals(-1, s.getInputStream().read());
            } catch (java.net.SocketException reset) {
                // the channel closes with linger 0, which may reset the connection
            }
        }
    }
}
