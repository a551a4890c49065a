/*
 * Sends one request datagram and waits for one reply, to learn whether an agent answers a
 * client-handler-address request or what profile string it reports. Each public method opens a
 * fresh ephemeral socket and sends the request. It then starts a DatagramThread that parses the
 * first reply through an InvokeHandler, calls sleep on a TimedWaiter with the given duration,
 * closes the socket and reads the thread's result. A null, empty, "null" or broadcast host means
 * broadcast, and a send failure then leads to one retry at 127.0.0.1.
 */
package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.util.DaemonThread;
import com.mivotro.vbroker.util.LoggingNDC;
import com.mivotro.vbroker.util.TimedWaiter;
import com.mivotro.vbroker.util.WaitCondition;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;

public class Util {

    boolean debug = false;

    public boolean agentExists(String host,
                               int port,
                               long wait_duration) {

        DatagramSocket socket = null;
        DSAddr target = null;
        boolean extra_try = false;

        // Null, "", "null" and the broadcast address all mean broadcast; only these set extra_try,
        // so the loopback retry below cannot itself retry again.
        if ((host == null)
                || host.equals("")
                || host.equals("null")
                || host.equals("255.255.255.255")) {
            host = "255.255.255.255";
            extra_try = true;
        }

        try {
            // Port 0 binds an ephemeral local port, and replies come back to it.
            socket = new DatagramSocket(0);
            target = new DSAddr(host, port);
        } catch (INITIALIZE e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            if (debug)
                e.printStackTrace();
            return false;
        }

        try {
            return checkExistence(socket, target, wait_duration);
        } catch (COMM_FAILURE e) {
            if (extra_try)
                return agentExists("127.0.0.1", port, wait_duration);
        }

        return false;
    }


    public String getProfileInfo(String host,
                                 int port,
                                 long wait_duration) {
        DatagramSocket socket = null;
        DSAddr target = null;
        boolean extra_try = false;

        if ((host == null)
                || host.equals("")
                || host.equals("null")
                || host.equals("255.255.255.255")) {
            host = "255.255.255.255";
            extra_try = true;
        }

        try {
            socket = new DatagramSocket(0);
            target = new DSAddr(host, port);
        } catch (INITIALIZE e) {
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            if (debug)
                e.printStackTrace();
            return "";
        }

        DSAMessage request = new DSAMessage(DSAMessage.GET_PROFILE_INFO,
                null,
                DSAMessage.VERSION2);

        // The condition always returns false; the reply thread calls wakeup on this waiter when it
        // finishes.
        TimedWaiter wakeupCondition =
                new TimedWaiter(
                        new WaitCondition() {
                            public boolean evaluate() {
                                return false;
                            }
                        }
                );

        DatagramThread reply_thread =
                new DatagramThread(
                        socket,
                        wakeupCondition,
                        new InvokeHandler() {
                            // Only an ok reply to this request's number, of type
                            // REPLY_GET_PROFILE_INFO, carrying a DSName yields a value; any other
                            // first datagram gives "".
                            public Object checkMessage(DSResource msg) {
                                if (msg instanceof DSAReply) {
                                    DSAReply reply = (DSAReply) msg;
                                    if (reply.ok() &&
                                            (reply.requestNumber() == request.messageNumber()) &&
                                            (reply.replyType() == DSAReply.REPLY_GET_PROFILE_INFO) &&
                                            (reply.messageObject() instanceof DSName)) {
                                        return ((DSName) reply.messageObject()).name().string();
                                    }
                                }

                                return "";
                            }
                        }
                );

        OStream out = new OStream();
        out.write_Resource(request);

        try {
            out.flush(socket, target.inetAddress(), target.portNumber());
        } catch (Exception e) {
            if (debug)
                System.out.println("Caught Exception while writing to stream: " + e.toString());

            socket.close();

            // Only a COMM_FAILURE from a broadcast attempt falls back to loopback, and the failed
            // socket is closed first.
            if (extra_try && (e instanceof COMM_FAILURE))
                return getProfileInfo("127.0.0.1", port, wait_duration);

            return "";
        }

        // Started only after a successful send, so a failed send leaves no thread reading the
        // closed socket.
        reply_thread.start();

        wakeupCondition.sleep(wait_duration);
        // Closing the socket ends a receive still blocked after the wait, and the thread then
        // exits through its exception handler.
        socket.close();

        // _result stays null when no datagram was parsed before this point, which yields "".
        if (reply_thread._result != null)
            return (String) reply_thread._result;

        return "";
    }

    private boolean checkExistence(DatagramSocket socket,
                                   DSAddr target,
                                   long wait_duration) {
        // The handler below compares the reply's requestNumber with this message's number, so a
        // stray reply does not count.
        DSAMessage request =
                new DSAMessage(DSAMessage.GET_CLIENT_HANDLER_ADDR,
                        null);

        TimedWaiter wakeupCondition =
                new TimedWaiter(
                        new WaitCondition() {
                            public boolean evaluate() {
                                return false;
                            }
                        }
                );

        DatagramThread reply_thread =
                new DatagramThread(
                        socket,
                        wakeupCondition,
                        new InvokeHandler() {
                            public Object checkMessage(DSResource msg) {
                                if (msg instanceof DSAReply) {
                                    DSAReply reply = (DSAReply) msg;
                                    // Accepts only an ok reply of type REPLY_GET_CLIENT_HANDLER_ADDR
                                    // that answers this request and carries a DSAddr.
                                    if (reply.ok() &&
                                            (reply.replyType() == DSAReply.REPLY_GET_CLIENT_HANDLER_ADDR) &&
                                            (reply.requestNumber() == request.messageNumber()) &&
                                            (reply.messageObject() instanceof DSAddr))
                                        return new Boolean(true);
                                }

                                // The first datagram decides: any other reply yields false rather
                                // than waiting for another.
                                return new Boolean(false);
                            }
                        }
                );

        OStream out = new OStream();
        out.write_Resource(request);

        try {
            out.flush(socket, target.inetAddress(), target.portNumber());
        } catch (Exception e) {
            if (debug)
                System.out.println("Caught Exception while writing to stream: " + e.toString());

            socket.close();
            // The cause is dropped; agentExists uses this COMM_FAILURE to decide on the loopback
            // retry.
            throw new COMM_FAILURE();
        }

        reply_thread.start();
        wakeupCondition.sleep(wait_duration);
        socket.close();

        // Null means no reply was parsed in time or parsing failed, and both count as no agent.
        if (reply_thread._result != null)
            return ((Boolean) reply_thread._result).booleanValue();

        return false;
    }

    /**
     * Reads at most one datagram: done is set after the first, so the loop never repeats, and any
     * receive or parse exception also ends it. In every case wakeup is then called, so the waiter
     * is signalled.
     */
    class DatagramThread extends DaemonThread {

        DatagramSocket _socket;
        TimedWaiter _waiter;
        InvokeHandler _handler;
        Object _result = null;

        DatagramThread(DatagramSocket socket,
                       TimedWaiter waiter,
                       InvokeHandler handler) {
            _socket = socket;
            _waiter = waiter;
            _handler = handler;
        }

        public void run() {
            LoggingNDC.push("ds.Util");

            boolean done = false;
            try {
                while (!done) {
                    // receive truncates datagrams longer than 8192 bytes to this buffer.
                    byte[] buf = new byte[8192];

                    DatagramPacket dp =
                            new DatagramPacket(buf, buf.length);

                    _socket.receive(dp);

                    IStream in = new IStream(dp);
                    DSResource value = in.read_Resource();

                    if (debug)
                        System.out.println("Got reply = " + value);

                    // _result is written here and read by the caller after its sleep.
                    _result = _handler.checkMessage(value);

                    done = true;
                }
            } catch (Exception e) {
                if (debug)
                    System.out.println("DatagramThread Caught Exception: " + e.toString());
            }

            // Reached on success and on failure, since the try catches every Exception.
            _waiter.wakeup();
            LoggingNDC.remove();
        }
    }

    /**
     * Maps the first parsed reply to the result object; callers cast it to the type their handler
     * returns.
     */
    interface InvokeHandler {
        public Object checkMessage(DSResource msg);
    }
}
