/*
 * Server skeleton for NonTxTargetPolicy. The name of an incoming operation is looked up in a
 * static table, and the entry chooses both the interface that owns the operation and its method
 * index within that interface. The interface's own operations run in the static _invoke here,
 * while inherited Policy operations go to PolicyPOA's dispatcher with the same servant. Concrete
 * subclasses supply the operations.
 */
package org.omg.CosTransactions;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.PolicyPOA;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class NonTxTargetPolicyPOA extends Servant
    implements InvokeHandler, NonTxTargetPolicyOperations
{
    /**
     * The repository ids this servant claims, most derived first; the same array is returned for
     * any POA and object id.
     */
    private static String[] __ids = { "IDL:omg.org/CosTransactions/NonTxTargetPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" };
    private static Dictionary<String, Object> _methods = new Hashtable<>();

    public NonTxTargetPolicy _this() {
        return NonTxTargetPolicyHelper.narrow(super._this_object());
    }

    public NonTxTargetPolicy _this(ORB orb) {
        return NonTxTargetPolicyHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String operation, InputStream input, ResponseHandler handler)
    {
        // Each entry is {interface, method}, where 0 means this interface and 1 means Policy; an
        // unknown name raises BAD_OPERATION. For example, copy maps to {1, 1}, so PolicyPOA runs
        // it as its method 1.
        int[] entry = (int[])_methods.get(operation);
        if (entry == null) {
            throw new BAD_OPERATION();
        }
        switch (entry[0]) {
        case 0:
            return NonTxTargetPolicyPOA._invoke(this, entry[1], input, handler);
        case 1:
            return PolicyPOA._invoke(this, entry[1], input, handler);
        }

        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }

    /**
     * Handles only index 0, the tpv getter: it calls the operation, creates a normal reply and
     * writes the result as an unsigned short. Any other index raises BAD_OPERATION with minor code
     * 2.
     */
    public static OutputStream _invoke(NonTxTargetPolicyOperations operations, int method, InputStream input, ResponseHandler handler)
    {
        Object output = null;
        switch (method) {
        case 0:
            short tpv = operations.tpv();
            output = handler.createReply();
            ((OutputStream)output).write_ushort(tpv);
            break;
        default:
            throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
        return ((OutputStream)output);
    }

    /**
     * Filled once at class load; the second number of each Policy entry must match PolicyPOA's
     * method indices.
     */
    static
    {
        _methods.put("_get_tpv", new int[] { 0, 0 });
        _methods.put("_get_policy_type", new int[] { 1, 0 });
        _methods.put("copy", new int[] { 1, 1 });
        _methods.put("destroy", new int[] { 1, 2 });
    }
}
