/*
 * Skeleton base for DomainManager servants. The ORB passes an operation name to _invoke, which
 * finds its pair in _methods: the first number picks the interface dispatcher and the second picks
 * the operation. The static dispatcher then reads the arguments, calls the servant and writes the
 * reply.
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

public abstract class DomainManagerPOA extends Servant
    implements InvokeHandler, DomainManagerOperations {
    private static String[] __ids = { "IDL:omg.org/CORBA/DomainManager:1.0"};

    private static Dictionary<String, java.lang.Object> _methods = new Hashtable<String, java.lang.Object>();
    static {
        // The pair {0, 0} sends this name to this class's own dispatcher as operation index 0.
        _methods.put("get_domain_policy", new int[] {0, 0});
    }

    public DomainManager _this() {
        return DomainManagerHelper.narrow(super._this_object());
    }

    public DomainManager _this(ORB orb) {
        return DomainManagerHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        int[] _mid = (int[])_methods.get(method);
        if (_mid == null) {
            throw new BAD_OPERATION();
        }
        switch( _mid[0] ) {
            case 0: return DomainManagerPOA._invoke(this, _mid[1], _input, handler);
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }

    public static OutputStream _invoke(DomainManagerOperations target, int _methodIndex, InputStream _input, ResponseHandler handler) {
        java.lang.Object result = null;
        switch( _methodIndex ) {
            case 0: {
                // An IDL unsigned long is read into a Java int, so values above 2147483647 reach
                // get_domain_policy as negative numbers.
                int arg_policy_type = _input.read_ulong();
                result = target.get_domain_policy(arg_policy_type);
                // The reply stream is created only after the argument is read and
                // get_domain_policy returns, so an exception thrown by the servant leaves no reply
                // started.
                OutputStream _out = handler.createReply();
                PolicyHelper.write(_out, (Policy)result);
                return _out;
            }
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
}
