/*
 * Skeleton for TransactionalObject servants. Since _methods receives no entries, the instance
 * _invoke finds no operation name and answers every request with BAD_OPERATION. _this and
 * _all_interfaces still give the servant its typed reference and repository id.
 */
package org.omg.CosTransactions;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.CompletionStatus;

public abstract class 
TransactionalObjectPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler,
               TransactionalObjectOperations
{
    /**
     * Checked narrow of this servant's activated reference.
     */
    public TransactionalObject
    _this()
    {
        return TransactionalObjectHelper.narrow(super._this_object());
    }

    public TransactionalObject
    _this(org.omg.CORBA.ORB orb)
    {
        return TransactionalObjectHelper.narrow(super._this_object(orb));
    }

    /**
     * The id list is fixed, whatever POA and object id are passed.
     */
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }

    private static String[] __ids = {
        "IDL:omg.org/CosTransactions/TransactionalObject:1.0"
    };

    /**
     * Name-to-{group, index} table with no entries, so the lookup in _invoke always yields null.
     */
    private static Dictionary _methods = new Hashtable();

    public org.omg.CORBA.portable.OutputStream _invoke(
                                                           String method,
                                                           org.omg.CORBA.portable.InputStream _in,
                                                           org.omg.CORBA.portable.ResponseHandler _rh) {
        int[] info = (int[])_methods.get(method);
        // Every operation name ends here, raising BAD_OPERATION with the default minor code.
        if (info == null) throw new org.omg.CORBA.BAD_OPERATION();
        switch(info[0]) {
        case 0:
            return _invoke(this, info[1], _in, _rh);
        default:
            throw new org.omg.CORBA.BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
    }
    public static org.omg.CORBA.portable.OutputStream _invoke(
                                                                      TransactionalObjectOperations server,
                                                                      int method,
                                                                      org.omg.CORBA.portable.InputStream _in,
                                                                      org.omg.CORBA.portable.ResponseHandler _rh) {
        return null;
    }
}
