package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ForwardRequestException;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.Environment;
import org.omg.CORBA.INVALID_TRANSACTION;
import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.TRANSACTION_REQUIRED;
import org.omg.CosTransactions.PropagationContext;

/**
 * Checks the target's OTS policy against the incoming transaction context, attaches the context to
 * the thread before the call and detaches it afterwards.
 */
public class ServerRequestInterceptorImpl implements ServerRequestInterceptor {

    //Holds the ORB
    private ORB _orb;

    //Constructor
    public ServerRequestInterceptorImpl(ORB orb) {
        _orb = orb;
    }

    public void exception_occurred(org.omg.CORBA.Object self, Environment ex, Closure closure) {
        //If the request map is not empty, the transaction was not completed:
        //mark it rollback only and report the rollback.
        if(!CurrentImpl.getCurrent(_orb).getRequestMap().isEmpty()) {
            try {
                CurrentImpl.getCurrent(_orb).rollback_only();
            }
            catch(Exception e) {
            throw new org.omg.CORBA.TRANSACTION_REQUIRED();
            }
            throw new org.omg.CORBA.TRANSACTION_ROLLEDBACK();
        }
        // Reached only when the map is empty; clears the thread's transaction association.
        CurrentImpl.getCurrent(_orb).resume((PropagationContext) null);
    }

    public void postinvoke_postmarshal(org.omg.CORBA.Object obj, OutputStream oStream, Closure closure){
        //Disassociate the transaction context from the thread
        CurrentImpl.getCurrent(_orb).resume((PropagationContext) null);
    }

    public void postinvoke_premarshal(org.omg.CORBA.Object obj, ServiceContextListHolder serviceContext, Environment ex, Closure closure) {
        //If the request map is not empty, the transaction was not completed:
        //mark it rollback only and report the rollback.
        if(!CurrentImpl.getCurrent(_orb).getRequestMap().isEmpty()) {
            try {
                CurrentImpl.getCurrent(_orb).rollback_only();
            }
            catch(Exception e) {
            throw new org.omg.CORBA.TRANSACTION_REQUIRED();
            }
            throw new org.omg.CORBA.TRANSACTION_ROLLEDBACK();
        }
    }

    public void preinvoke(org.omg.CORBA.Object obj, String operation, ServiceContext[] serviceContext, InputStream iStream, Closure closure) throws ForwardRequestException {

        //Skip special operations (names starting with an underscore),
        //regardless of what object they came on.
        if (operation.startsWith("_") || operation.startsWith("_set_") || operation.startsWith("_get_"))
            return;

        BooleanHolder hasOTS = new BooleanHolder(false);
        ShortHolder policyValue = new ShortHolder();
        BooleanHolder hasInvocationPolicy = new BooleanHolder(false);
        ShortHolder invocationValue = new ShortHolder();
        //Get the OTS and invocation policies if present
        Util.getTransactionPolicy(obj,hasOTS,policyValue,hasInvocationPolicy,invocationValue);

        //Obtain the transaction context from the service context
        PropagationContext pc = Util.getTransactionContext(_orb, serviceContext);

        //Check the OTS policy against the presence of a context
        _processTransactionPolicy(hasOTS.value,policyValue.value,pc != null);

        if(pc != null)
            CurrentImpl.getCurrent(_orb).resume(pc);
    }

    //Checks the OTS policy of the target against whether a Propagation Context
    //is attached to the service context list of the request.
    //
    //@param required - whether the target has an OTS policy
    //@param policyValue Value of the policy
    //@param TxContext - whether a Propagation Context is present
    private void _processTransactionPolicy(boolean required, short policyValue, boolean TxContext)
    {
        //Do we have an OTS policy ?
        if (!required)
            return;
        
        //yes, what is the policy value ?
        //Shortcut table: the policy value selects the row, the column is
        //0 with a context and 1 without one.
        //1 = proceed, 2 = TRANSACTION_REQUIRED, 3 = INVALID_TRANSACTION
        int[][] shortCutTable = {{1,1},{1,2},{3,1},{1,1}};
        // The policy value must be 0 to 3 or the lookup throws ArrayIndexOutOfBoundsException.
        // Example: value 1 with no context gives 2, TRANSACTION_REQUIRED; value 2 with a context
        // gives 3, INVALID_TRANSACTION.
        switch(shortCutTable[policyValue][TxContext?0:1])
        {
            case 1:
                //do nothing, all is well
                break;
            case 2:
                //we have a TRANSACTION_REQUIRED situation
                throw new TRANSACTION_REQUIRED();
            case 3:
                //we have an INVALID_TRANSACTION situation
                throw new INVALID_TRANSACTION();
        } //End of switch
    }

    private PropagationContext _getTransactionPropagationContext(ServiceContext[] servicecontexts)
    {
        return null;
    }
}// End of ServerRequestInterceptorImpl
