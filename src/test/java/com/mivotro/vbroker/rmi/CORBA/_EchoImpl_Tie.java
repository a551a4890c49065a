package com.mivotro.vbroker.rmi.CORBA;

import java.rmi.Remote;

import javax.rmi.CORBA.Tie;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/** The server tie of EchoImpl, in the form an RMI-IIOP stub compiler writes it. */
public class _EchoImpl_Tie extends Servant implements Tie {

    /**
     * This repository id must match the one in _Echo_Stub._type_ids for the two sides to agree on
     * the interface.
     */
    private static final String[] _type_ids = { "RMI:com.mivotro.vbroker.rmi.CORBA.Echo:0000000000000000" };

    private EchoImpl target;

    public void setTarget(Remote target) {
        // setTarget accepts only an EchoImpl; any other Remote fails the cast.
        this.target = (EchoImpl) target;
    }

    public Remote getTarget() {
        return target;
    }

    public org.omg.CORBA.Object thisObject() {
        return _this_object();
    }

    public void deactivate() {
        try {
            // Looks up this servant's id in its POA, then deactivates that id.
            _poa().deactivate_object(_poa().servant_to_id(this));
        } catch (Exception e) {
        }
    }

    public ORB orb() {
        return _orb();
    }

    /**
     * Attaches this servant to the given ORB by making the ORB set its delegate.
     */
    public void orb(ORB orb) {
        ((org.omg.CORBA_2_3.ORB) orb).set_delegate(this);
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return _type_ids.clone();
    }

    /**
     * The POA dispatches each request here by operation name. The arguments are read in the order
     * _Echo_Stub writes them, the result comes from the target, and it is written into the reply
     * the handler creates.
     */
    public OutputStream _invoke(String method, InputStream input, ResponseHandler reply) {
        org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) input;
        if (method.equals("echo")) {
            // Strings travel as values via read_value and write_value with String.class, matching
            // the stub.
            String result = target.echo((String) in.read_value(String.class));
            org.omg.CORBA_2_3.portable.OutputStream out =
                (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
            out.write_value(result, String.class);
            return out;
        }
        if (method.equals("add")) {
            // Ints travel as CDR longs, a read for each write the stub makes.
            int a = in.read_long();
            int b = in.read_long();
            OutputStream out = reply.createReply();
            out.write_long(target.add(a, b));
            return out;
        }
        // Any other operation name raises BAD_OPERATION.
        throw new BAD_OPERATION(method);
    }
}
