/*
 * Skeleton that serves both TransactionPolicy's own tpv attribute and the Policy operations it
 * inherits. _methods sends group 0 to this class's static _invoke and group 1 to
 * PolicyPOA._invoke. In both cases the servant is passed along, so the Policy code calls this
 * servant's policy_type, copy and destroy.
 */
package org.omg.CosTransactions;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.CompletionStatus;

public abstract class 
TransactionPolicyPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler,
               TransactionPolicyOperations
{
    public TransactionPolicy
    _this()
    {
        return TransactionPolicyHelper.narrow(super._this_object());
    }

    public TransactionPolicy
    _this(org.omg.CORBA.ORB orb)
    {
        return TransactionPolicyHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * Lists the Policy id besides the TransactionPolicy id because the servant also answers the
     * inherited operations.
     */
    private static String[] __ids = {
        "IDL:omg.org/CosTransactions/TransactionPolicy:1.0",
        "IDL:omg.org/CORBA/Policy:1.0"
        };

    /**
     * Entries are {group, index}: "_get_tpv" is the getter for the tpv attribute in group 0, and
     * the three group-1 entries carry indices 0, 1 and 2 for PolicyPOA's dispatcher.
     */
    private static Dictionary _methods = new Hashtable();

    static {
        _methods.put("_get_tpv", new int[]{0, 0});
        _methods.put("_get_policy_type", new int[]{1,0});
        _methods.put("copy", new int[]{1,1});
        _methods.put("destroy", new int[]{1,2});
    }

    public org.omg.CORBA.portable.OutputStream _invoke(
                                                           String method,
                                                           org.omg.CORBA.portable.InputStream _in,
                                                           org.omg.CORBA.portable.ResponseHandler _rh) {
        int[] info = (int[])_methods.get(method);
        if (info == null) throw new org.omg.CORBA.BAD_OPERATION();
        switch(info[0]) {
        case 0:
            return _invoke(this, info[1], _in, _rh);
        case 1:
            // Passes this servant, so PolicyPOA invokes the Policy methods implemented here or in
            // a subclass.
            return org.omg.CORBA.PolicyPOA._invoke(this, info[1], _in, _rh);
        default:
            throw new org.omg.CORBA.BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
    }
    public static org.omg.CORBA.portable.OutputStream _invoke(
                                                                      TransactionPolicyOperations server,
                                                                      int method,
                                                                      org.omg.CORBA.portable.InputStream _in,
                                                                      org.omg.CORBA.portable.ResponseHandler _rh) {
        java.lang.Object ret = null;
        switch(method) {
        case 0:
            {
                // The short result goes out as an IDL unsigned short, so -1 is sent as 65535.
                short _result = server.tpv();
                org.omg.CORBA.portable.OutputStream _out = _rh.createReply();
                _out.write_ushort(_result);
                return _out;
            }
        default:
            throw new org.omg.CORBA.BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
    }
}
