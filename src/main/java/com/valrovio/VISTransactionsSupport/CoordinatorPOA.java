/*
 * Server-side skeleton. The ORB hands each request to _invoke by operation name, which looks the
 * name up in a table and routes it to the skeleton that owns it. Only register_single_resource is
 * decoded here. The standard Coordinator and Control operations go to their own skeletons, with
 * this servant as the target. Subclasses or the tie supply the operation bodies, and _this narrows
 * the servant's object reference to a coordinator.
 */
package com.valrovio.VISTransactionsSupport;

public abstract class CoordinatorPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, CoordinatorOperations {
    /**
     * Repository ids this servant answers to, most derived first. Their positions match the first
     * number in each table entry.
     */
    private static String[] __ids = {
        "IDL:valrovio.com/VISTransactionsSupport/Coordinator:1.0",
        "IDL:omg.org/CosTransactions/Coordinator:1.0",
        "IDL:omg.org/CosTransactions/Control:1.0"};

    // operation name -> {interface index, operation index within that interface}
    private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
    static {
        // Each pair must match the case labels of that skeleton's static _invoke; a wrong pair
        // runs a different operation.
        _methods.put("register_single_resource", new int[] {0,0});
        _methods.put("get_status", new int[] {1,0});
        _methods.put("get_parent_status", new int[] {1,1});
        _methods.put("get_top_level_status", new int[] {1,2});
        _methods.put("is_same_transaction", new int[] {1,3});
        _methods.put("is_related_transaction", new int[] {1,4});
        _methods.put("is_ancestor_transaction", new int[] {1,5});
        _methods.put("is_descendant_transaction", new int[] {1,6});
        _methods.put("is_top_level_transaction", new int[] {1,7});
        _methods.put("hash_transaction", new int[] {1,8});
        _methods.put("hash_top_level_tran", new int[] {1,9});
        _methods.put("register_resource", new int[] {1,10});
        _methods.put("register_synchronization", new int[] {1,11});
        _methods.put("register_subtran_aware", new int[] {1,12});
        _methods.put("rollback_only", new int[] {1,13});
        _methods.put("get_transaction_name", new int[] {1,14});
        _methods.put("create_subtransaction", new int[] {1,15});
        _methods.put("get_txcontext", new int[] {1,16});
        _methods.put("get_terminator", new int[] {2,0});
        _methods.put("get_coordinator", new int[] {2,1});
    }

    public Coordinator _this() {
        return CoordinatorHelper.narrow(super._this_object());
    }

    public Coordinator _this(org.omg.CORBA.ORB orb) {
        return CoordinatorHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] oid) {
        return __ids;
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String operation, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler) {
        // An unknown operation name raises BAD_OPERATION before any argument is read.
        int[] target = (int[])_methods.get(operation);
        if (target == null) {
            throw new org.omg.CORBA.BAD_OPERATION();
        }
        switch (target[0]) {
        case 0:
            return CoordinatorPOA._invoke(this, target[1], input, handler);
        case 1:
            return org.omg.CosTransactions.CoordinatorPOA._invoke(this, target[1], input, handler);
        case 2:
            return org.omg.CosTransactions.ControlPOA._invoke(this, target[1], input, handler);
        }
        // Reached only if a table entry names an interface index other than 0, 1 or 2.
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    public static org.omg.CORBA.portable.OutputStream _invoke(CoordinatorOperations obj, int operation, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler) {
        org.omg.CORBA.portable.OutputStream out = null;
        switch (operation) {
        case 0:
        {
            try {
                		// The argument is read before the call, and the reply stream is created
                		// only after the call returns. So when Inactive is raised, only an
                		// exception reply is produced.
                		org.omg.CosTransactions.Resource in0 = org.omg.CosTransactions.ResourceHelper.read(input);
                org.omg.CosTransactions.RecoveryCoordinator $result = obj.register_single_resource(in0);
                out = handler.createReply();
                org.omg.CosTransactions.RecoveryCoordinatorHelper.write(out, $result);
            } catch (org.omg.CosTransactions.Inactive ex) {
                out = handler.createExceptionReply();
                org.omg.CosTransactions.InactiveHelper.write(out, ex);
            }
	    break;
        }
        default:
            // COMPLETED_NO tells the caller the operation did not run.
            throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
        }
        return out;
    }

}
