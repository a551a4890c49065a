/*
 * Server-side skeleton that turns incoming requests for the transaction service into calls on a
 * TransactionServiceOperations implementation. The instance _invoke maps the operation name to an
 * index through a static table. The static _invoke then unmarshals the arguments, calls the
 * implementation and writes either a normal reply or an exception reply for each declared user
 * exception. Transaction ids travel as unsigned 64-bit values held in Java longs.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction;
import com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransactionHelper;
import com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive;
import com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActiveHelper;
import com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID;
import com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionIDHelper;

import java.util.Dictionary;
import java.util.Hashtable;

public abstract class TransactionServicePOA
    extends     org.omg.PortableServer.Servant
    implements  org.omg.CORBA.portable.InvokeHandler, TransactionServiceOperations
{

    /**
     * The single repository id reported by _all_interfaces, whatever POA or object id is passed.
     */
    private static String[] __ids = {
        "IDL:mivotro.com/ir/TransactionService:1.0"};

    // operation table
    private static Dictionary<String, Object> _methods = new Hashtable<>();
    static {
        // The first element selects the dispatch group (only 0 exists) and the second the case in
        // the static _invoke. Keys must match request operation names exactly, so "getXID" is
        // case-sensitive.
        _methods.put("prepare", new int[] {0 ,0});
        _methods.put("commit", new int[] {0 ,1});
        _methods.put("rollback", new int[] {0 ,2});
        _methods.put("getXID", new int[] {0 ,3});
    
	}

    /**
     * Narrows the servant's object reference to the typed interface.
     */
    public TransactionService _this() {
        return TransactionServiceHelper.narrow(super._this_object());
    }

    /**
     * Same as the no-argument form, but obtains the reference through the given ORB.
     */
    public TransactionService _this(org.omg.CORBA.ORB orb) {
        return TransactionServiceHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler) {
        // An unknown operation name raises BAD_OPERATION with no minor code.
        int[] _method = (int[])_methods.get(method);
        if( _method == null) throw new org.omg.CORBA.BAD_OPERATION();

        switch(_method[0]) {
    
            // Delegating to the static form lets the dispatch run against any implementation of
            // the operations interface, not only this servant.
            case 0 : return _invoke(this, _method[1], _input, handler);
            default: throw new org.omg.CORBA.BAD_OPERATION(2,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
    }

    /**
     * The reply is created only after the call returns, so a declared user exception switches to
     * an exception reply. Runtime exceptions are not caught here and propagate to the ORB.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(TransactionServiceOperations _self, int _method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler){
        switch(_method) {
           
           case 0 : { // prepare
               org.omg.CORBA.portable.OutputStream _output = null;
               try {
                   // prepare reads no arguments and its id is written as the reply body.
                   long _return  = _self.prepare();
                   _output = handler.createReply();
                   _output.write_ulonglong(_return);
               } catch(TransactionIsActive ex) {
                   _output = handler.createExceptionReply();
                   TransactionIsActiveHelper.write(_output,ex);
               }
               return _output;
           }
           
           
           case 1 : { // commit
               org.omg.CORBA.portable.OutputStream _output = null;
               try {
                   // The id is read as an unsigned long long, so values above Long.MAX_VALUE
                   // arrive as negative longs. A successful commit sends an empty reply.
                   long _a0  = _input.read_ulonglong();
                   _self.commit(_a0);
                   _output = handler.createReply();
               } catch(WrongTransactionID ex) {
                   _output = handler.createExceptionReply();
                   WrongTransactionIDHelper.write(_output,ex);
               }  catch(NoActiveTransaction ex) {
                   _output = handler.createExceptionReply();
                   NoActiveTransactionHelper.write(_output,ex);
               }
               return _output;
           }
           
           
           case 2 : { // rollback
               org.omg.CORBA.portable.OutputStream _output = null;
               try {
                   long _a0  = _input.read_ulonglong();
                   // Same argument handling as commit. A successful rollback sends an empty reply,
                   // even when the implementation reported an internal error instead of throwing.
                   _self.rollback(_a0);
                   _output = handler.createReply();
               } catch(WrongTransactionID ex) {
                   _output = handler.createExceptionReply();
                   WrongTransactionIDHelper.write(_output,ex);
               }  catch(NoActiveTransaction ex) {
                   _output = handler.createExceptionReply();
                   NoActiveTransactionHelper.write(_output,ex);
               }
               return _output;
           }
           
           
           case 3 : { // getXID
               org.omg.CORBA.portable.OutputStream _output = null;
               try {
                   // getXID declares only NoActiveTransaction, so that is the only user exception
                   // turned into an exception reply.
                   long _return  = _self.getXID();
                   _output = handler.createReply();
                   _output.write_ulonglong(_return);
               } catch(NoActiveTransaction ex) {
                   _output = handler.createExceptionReply();
                   NoActiveTransactionHelper.write(_output,ex);
               }
               return _output;
           }
           

           // Reached only for an index outside 0 to 3, which the table never produces.
           default: throw new org.omg.CORBA.BAD_OPERATION(2,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
    }

}
