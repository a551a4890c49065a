package com.mivotro.vbroker.poa;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Test servant answering "echo" with its name and the argument, and the helpers the POA and
 * interceptor tests share: an ORB on 127.0.0.1 with a free port and a call over IIOP.
 */
public class EchoServant extends Servant implements InvokeHandler {
    private final String _name;

    public EchoServant(String name) {
        _name = name;
    }

    public String[] _all_interfaces(POA poa, byte[] id) {
        return new String[] { "IDL:test/Echo:1.0" };
    }

    /**
     * Every operation is treated as echo: one string in, "name:arg" out; op is never checked.
     */
    public OutputStream _invoke(String op, InputStream in, ResponseHandler rh) {
        String arg = in.read_string();
        OutputStream out = rh.createReply();
        out.write_string(_name + ":" + arg);
        return out;
    }

    /**
     * Port 0 lets the system pick a free listener port, so test ORBs never collide; the extra
     * properties go in last and override these.
     */
    public static ORB orb(Properties extra) {
        Properties p = new Properties();
        p.put("vbroker.agent.enableLocator", "false");
        p.put("vbroker.orb.localhost", "127.0.0.1");
        p.put("vbroker.se.iiop_tp.host", "127.0.0.1");
        p.put("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", "0");
        if (extra != null)
            p.putAll(extra);
        return ORB.init(new String[0], p);
    }

    /**
     * Calls "echo" once on the object, through a reference that the client ORB made from its IOR.
     */
    public static String call(ORB client, ORB server, org.omg.CORBA.Object ref, String arg) {
        // Stringifying and re-reading the reference makes the call go through the client ORB's own
        // reference.
        ObjectImpl obj = (ObjectImpl) client.string_to_object(server.object_to_string(ref));
        InputStream in = null;
        try {
            OutputStream out = obj._request("echo", true);
            out.write_string(arg);
            in = obj._invoke(out);
            return in.read_string();
        } catch (ApplicationException e) {
            // A user exception surfaces as a RuntimeException carrying its repository id.
            throw new RuntimeException(e.getId());
        } catch (RemarshalException e) {
            // The ORB would send the request again; a test sees the refusal that caused it.
            throw new TRANSIENT(e.toString());
        } finally {
            // Runs on every path, with in still null if the request failed before a reply.
            obj._releaseReply(in);
        }
    }
}
