/*
 * Server skeleton for Policy. _invoke finds the operation name in a fixed table and passes the
 * method index to the static _invoke, which calls the servant and writes the reply. Subclasses
 * supply policy_type, copy and destroy.
 */
package org.omg.CORBA;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class PolicyPOA extends Servant
    implements InvokeHandler, PolicyOperations {
    /**
     * The only repository id _all_interfaces reports, whatever POA or object id it is given.
     */
    private static String[] __ids = { "IDL:omg.org/CORBA/Policy:1.0"};

    private static Dictionary<String, java.lang.Object> _methods = new Hashtable<String, java.lang.Object>();
    static {
        // Each entry is {interface group, method index}; group 0 is the only group used.
        _methods.put("_get_policy_type", new int[] {0, 0});
        _methods.put("copy", new int[] {0, 1});
        _methods.put("destroy", new int[] {0, 2});
    }

    public Policy _this() {
        return PolicyHelper.narrow(super._this_object());
    }

    public Policy _this(ORB orb) {
        return PolicyHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        // A name missing from the table fails with BAD_OPERATION with no minor code.
        int[] _mid = (int[])_methods.get(method);
        if (_mid == null) {
            throw new BAD_OPERATION();
        }
        switch( _mid[0] ) {
            case 0: return PolicyPOA._invoke(this, _mid[1], _input, handler);
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }

    /**
     * Static and typed on PolicyOperations, so it can serve any such target, not only a PolicyPOA.
     */
    public static OutputStream _invoke(PolicyOperations target, int _methodIndex, InputStream _input, ResponseHandler handler) {
        OutputStream _out = null;
        switch( _methodIndex ) {
            case 0: {
                // The "_get_policy_type" attribute read lands here, and the result is sent as an
                // unsigned long.
                int result = target.policy_type();
                _out = handler.createReply();
                _out.write_ulong(result);
                return _out;
            }
            case 1: {
                Policy result = target.copy();
                _out = handler.createReply();
                PolicyHelper.write(_out, result);
                return _out;
            }
            case 2: {
                // destroy returns nothing, so the reply stream carries no body.
                target.destroy();
                return handler.createReply();
            }
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
}
