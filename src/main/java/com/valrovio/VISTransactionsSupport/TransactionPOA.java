/*
 * Server-side skeleton for Transaction: a subclass implements TransactionOperations, and the ORB
 * calls _invoke with an operation name. The name is looked up in a static table that gives an
 * interface index and an operation index. Index 0 is handled in this class, while 1 to 3 go to the
 * CosTransactions Control, Terminator and Coordinator skeletons, and each of those decodes its own
 * arguments and writes its own reply.
 */
package com.valrovio.VISTransactionsSupport;

import org.omg.CosTransactions.Inactive;
import org.omg.CosTransactions.InactiveHelper;
import org.omg.CosTransactions.RecoveryCoordinator;
import org.omg.CosTransactions.RecoveryCoordinatorHelper;
import org.omg.CosTransactions.Resource;
import org.omg.CosTransactions.ResourceHelper;

public abstract class TransactionPOA extends org.omg.PortableServer.Servant
  implements org.omg.CORBA.portable.InvokeHandler, TransactionOperations
{

    /**
     * Repository ids this servant supports, most-derived first; _all_interfaces returns this same
     * array for any POA and object id.
     */
    private static String[] __ids = {
	"IDL:valrovio.com/VISTransactionsSupport/Transaction:1.0", 
	"IDL:omg.org/CosTransactions/Control:1.0", 
	"IDL:omg.org/CosTransactions/Terminator:1.0", 
	"IDL:omg.org/CosTransactions/Coordinator:1.0"};

    // operation name -> {interface index, operation index within that interface}
    private static java.util.Dictionary<String,Object> _methods = new java.util.Hashtable<String,Object>();
    static {
	// The first number picks the case in _invoke below: 0 for this interface, 1 for Control, 2 for
	// Terminator and 3 for Coordinator. The second number is the operation's case inside that
	// skeleton's own _invoke.
	_methods.put("register_single_resource",new int[] {0,0});
	_methods.put("get_terminator",new int[] {1,0});
	_methods.put("get_coordinator",new int[] {1,1});
	_methods.put("commit",new int[] {2,0});
	_methods.put("rollback",new int[] {2,1});
	_methods.put("get_status",new int[] {3,0});
	_methods.put("get_parent_status",new int[] {3,1});
	_methods.put("get_top_level_status",new int[] {3,2});
	_methods.put("is_same_transaction",new int[] {3,3});
	_methods.put("is_related_transaction",new int[] {3,4});
	_methods.put("is_ancestor_transaction",new int[] {3,5});
	_methods.put("is_descendant_transaction",new int[] {3,6});
	_methods.put("is_top_level_transaction",new int[] {3,7});
	_methods.put("hash_transaction",new int[] {3,8});
	_methods.put("hash_top_level_tran",new int[] {3,9});
	_methods.put("register_resource",new int[] {3,10});
	_methods.put("register_synchronization",new int[] {3,11});
	_methods.put("register_subtran_aware",new int[] {3,12});
	_methods.put("rollback_only",new int[] {3,13});
	_methods.put("get_transaction_name",new int[] {3,14});
	_methods.put("create_subtransaction",new int[] {3,15});
	_methods.put("get_txcontext",new int[] {3,16});
    }

    /**
     * narrow checks the reference with _is_a, so a reference that does not report the Transaction
     * id fails with BAD_PARAM.
     */
    public Transaction _this() {
	return TransactionHelper.narrow(super._this_object());
    }

    public Transaction _this(org.omg.CORBA.ORB orb) {
	return TransactionHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
	return __ids;
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler rh) {
	// For example, "commit" maps to {2,0}, so TerminatorPOA._invoke runs operation 0 on this
	// servant; an unknown name gets BAD_OPERATION before any input is read.
	int[] spec = (int[])_methods.get(method);
	if (spec == null)
	    throw new org.omg.CORBA.BAD_OPERATION();
	org.omg.CORBA.portable.OutputStream out = null;
	switch (spec[0]) {
	    case 0:
	        out =  _invoke(this, spec[1], in, rh);
		break;
	    case 1:
	        out = org.omg.CosTransactions.ControlPOA._invoke(this, spec[1], in, rh);
		break;
	    case 2:
	        out = org.omg.CosTransactions.TerminatorPOA._invoke(this, spec[1], in, rh);
		break;
	    case 3:
	        out = org.omg.CosTransactions.CoordinatorPOA._invoke(this, spec[1], in, rh);
		break;

	    default:
		throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
	return out;
    }

    /**
     * Takes the servant as a parameter and dispatches on an operation index rather than a name;
     * index 0, register_single_resource, is the only case.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke (
    		TransactionOperations service, int method,
			        org.omg.CORBA.portable.InputStream in,
			        org.omg.CORBA.portable.ResponseHandler rh) 
    {

		org.omg.CORBA.portable.OutputStream out = null;
		java.lang.Object _argres[] = null;
			switch (method) {
			  case 0: { // register_single_resource
			    Resource r;
			    RecoveryCoordinator register_single_resource_ret_;
			  try {
			    // The argument is read before the call, and the reply stream is created only after
			    // the call returns, so an Inactive can still turn into an exception reply; any
			    // other exception leaves this method without creating a reply stream.
			    r = ResourceHelper.read(in);

			    register_single_resource_ret_ = 
            			service.register_single_resource(r);
			    out = rh.createReply();
			    RecoveryCoordinatorHelper.write(out, register_single_resource_ret_);
			  } 
	          catch (Inactive ex) {
			    out = rh.createExceptionReply();
                InactiveHelper.write(out, ex);
	          } 
            break;
		    } // register_single_resource

			default:
			    throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		    } // switch
        return out;
    } // _invoke

} // class TransactionPOA
