/*
 * Server-side skeleton for TransactionFactory. The ORB hands each incoming request to the instance
 * _invoke, which looks the operation name up in _methods. The static _invoke then unmarshals the
 * arguments, calls the servant's create or recreate, and marshals the returned Control into a
 * reply from the ResponseHandler. Because the static _invoke takes any
 * TransactionFactoryOperations, dispatch does not depend on inheriting from this class.
 */
package org.omg.CosTransactions;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.CompletionStatus;

public abstract class 
TransactionFactoryPOA extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler,
               TransactionFactoryOperations
{
    /**
     * Narrows the servant's own reference with the checked narrow.
     */
    public TransactionFactory
    _this()
    {
        return TransactionFactoryHelper.narrow(super._this_object());
    }

    public TransactionFactory
    _this(org.omg.CORBA.ORB orb)
    {
        return TransactionFactoryHelper.narrow(super._this_object(orb));
    }

    /**
     * Returns the same id list whatever POA or object id is given.
     */
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }

    private static String[] __ids = {
        "IDL:omg.org/CosTransactions/TransactionFactory:1.0"
        };

    /**
     * Maps each operation name to {group, index}: the group selects the dispatcher and the index
     * selects the case inside it; both names here use group 0.
     */
    private static Dictionary _methods = new Hashtable();

    static {
        _methods.put("create", new int[]{0, 0});
        _methods.put("recreate", new int[]{0, 1});
    }

    public org.omg.CORBA.portable.OutputStream _invoke(
                                                           String method,
                                                           org.omg.CORBA.portable.InputStream _in,
                                                           org.omg.CORBA.portable.ResponseHandler _rh) {
        int[] info = (int[])_methods.get(method);
        // Names missing from the table, including misspelled ones, end in a BAD_OPERATION with
        // default minor code.
        if (info == null) throw new org.omg.CORBA.BAD_OPERATION();
        switch(info[0]) {
        case 0:
            return _invoke(this, info[1], _in, _rh);
        default:
            throw new org.omg.CORBA.BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
    }
    public static org.omg.CORBA.portable.OutputStream _invoke(
                                                                      TransactionFactoryOperations server,
                                                                      int method,
                                                                      org.omg.CORBA.portable.InputStream _in,
                                                                      org.omg.CORBA.portable.ResponseHandler _rh) {
        java.lang.Object ret = null;
        switch(method) {
        case 0:
            {
                // The IDL unsigned long arrives in a Java int, so a timeout of 4294967295 reaches
                // create as -1.
                int _arg0 = _in.read_ulong();
                Control _result = server.create(_arg0);
                // The reply stream is created only after create returns, so nothing is written
                // when the servant throws.
                org.omg.CORBA.portable.OutputStream _out = _rh.createReply();
                ControlHelper.write(_out, _result);
                return _out;
            }
        case 1:
            {
                PropagationContext _arg0 = PropagationContextHelper.read(_in);
                Control _result = server.recreate(_arg0);
                org.omg.CORBA.portable.OutputStream _out = _rh.createReply();
                ControlHelper.write(_out, _result);
                return _out;
            }
        default:
            throw new org.omg.CORBA.BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
    }
}
