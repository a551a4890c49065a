/*
 * A server-side skeleton for IRAdmin, where a servant subclass implements IRAdminOperations.
 * Incoming requests are looked up by operation name in the static _methods table and passed to the
 * static _invoke. That method calls the operation and marshals its result into the reply.
 */
package com.mivotro.vbroker.ir;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class IRAdminPOA
    extends Servant
    implements InvokeHandler,
               IRAdminOperations
{
    private static String[] __ids = {
        "IDL:mivotro.com/ir/IRAdmin:1.0",
    };

    /**
     * Maps each operation name to a {group, index} pair, where the index selects the case in the
     * static _invoke. The two must be kept in step when operations are added.
     */
    private static Dictionary _methods = new Hashtable();

    static
    {
        _methods.put("get_idl_translator", new int[] {0, 0});
        
        _methods.put("get_transaction_service", new int[] {0, 1});
        
        _methods.put("shutdown", new int[] {0, 2});
        
        _methods.put("clear", new int[] {0, 3});
        
    }

    public IRAdmin _this()
    {
        return IRAdminHelper.narrow(super._this_object());            
    }        

    public IRAdmin _this(ORB orb)
    {
        return IRAdminHelper.narrow(super._this_object(orb));
    }

    /**
     * Returns the same shared array whatever POA or object id is passed.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        return __ids;
    }

    /**
     * Unknown operation names raise BAD_OPERATION before anything is read. For example, "clear"
     * maps to {0,3} and reaches case 3 of the static _invoke.
     */
    public OutputStream _invoke(String operation, InputStream _is, ResponseHandler reply)
    {
        int[] method = (int[])_methods.get(operation);
        if(method == null)
            throw new BAD_OPERATION();

        switch(method[0])
        {
            case 0:
                return _invoke(this, method[1], _is, reply);

            default:
                throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
    }

    /**
     * Static, so it accepts any IRAdminOperations implementation. The reply stream is created only
     * after the operation returns, so an exception from the operation propagates before any reply
     * is started. shutdown and clear send an empty reply.
     */
    public static OutputStream _invoke(IRAdminOperations self, int method, InputStream _is, ResponseHandler reply)
    {
        OutputStream _os = null;
        switch(method)
        {
            case 0:
            {
                IdlTranslator retval = self.get_idl_translator();

                _os = reply.createReply();

                IdlTranslatorHelper.write(_os, retval);

                return _os;
            }
            
            case 1:
            {
                TransactionService retval = self.get_transaction_service();

                _os = reply.createReply();

                TransactionServiceHelper.write(_os, retval);

                return _os;
            }
            
            case 2:
            {
                self.shutdown();

                _os = reply.createReply();

                return _os;
            }
            
            case 3:
            {
                self.clear();

                _os = reply.createReply();

                return _os;
            }
            

            default:
                throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
    }
}
