package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptorManager;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.ShortHolder;
import org.omg.CosTransactions.INVOCATION_POLICY_TYPE;
import org.omg.CosTransactions.OTS_POLICY_TYPE;
import org.omg.PortableServer.POA;

/**
 * On POA creation, copies the transaction policies into the IOR template and installs the server
 * request interceptor for that POA.
 */
public class POALifeCycleInterceptorImpl implements POALifeCycleInterceptor
{
    //Holds our ORB
    private ORB _orb = null;

    public POALifeCycleInterceptorImpl(ORB orb)
    {
        _orb = orb;
    }

    public void create(POA poa,org.omg.CORBA.PolicyListHolder policies,IORValueHolder ior, InterceptorManagerControl control) throws org.omg.PortableServer.POAPackage.InvalidPolicy
    {
        BooleanHolder hasOTS = new BooleanHolder(false);
        ShortHolder ots = new ShortHolder();
        BooleanHolder hasInvocationPolicy = new BooleanHolder(false);
        ShortHolder ipv = new ShortHolder();

        // Throws InvalidPolicy before anything is added to the IOR, so a rejected POA gets no
        // components or interceptor.
        _processTransactionPolicy(policies.value,hasOTS,ots,hasInvocationPolicy,ipv);
        //Does POA have the OTS or invocation policy ?
        if (hasOTS.value || hasInvocationPolicy.value)
        {
            //Transactional Code : Adds Transaction Components
            Util.addTransactionComponents(_orb, ior.value, hasOTS.value, ots.value, hasInvocationPolicy.value, ipv.value);
            // A new interceptor instance is added for each transactional POA created.
            ServerRequestInterceptorImpl serverReqICPT = new ServerRequestInterceptorImpl(_orb);
            ServerRequestInterceptorManager srmanager =
                (ServerRequestInterceptorManager) control.get_manager("ServerRequest");
            srmanager.add(serverReqICPT);
        }
    }

    /**
     * Records the last value seen of each policy type; other types are ignored, and an empty array
     * leaves both flags false.
     */
    private void _processTransactionPolicy(org.omg.CORBA.Policy[] policies, BooleanHolder hasOTS,
            ShortHolder ots, BooleanHolder hasInvocationPolicy, ShortHolder ipv) throws org.omg.PortableServer.POAPackage.InvalidPolicy
    {
        //Process all the policies, we are looking only for the OTSPolicy
        //and/or InvocationPolicy.
        for (int i=0; i<policies.length; i++)
        {
            org.omg.CORBA.Policy policy = policies[i];
            //Process only the Transaction Specific policies
            switch(policy.policy_type())
            {
            case INVOCATION_POLICY_TYPE.value:
                // Assumes every type-55 policy is an InvocationPolicyImpl; another class throws
                // ClassCastException.
                InvocationPolicyImpl invocationPolicy = (InvocationPolicyImpl)policy;
                hasInvocationPolicy.value = true;
                ipv.value = invocationPolicy.ipv();
                break;
            case OTS_POLICY_TYPE.value:
                OTSPolicyImpl otsPolicy = (OTSPolicyImpl)policy;
                hasOTS.value = true;
                ots.value = otsPolicy.tpv();
                break;
            }
        }
        //Is an InvocationPolicy present, but not an OTS?
        if (hasInvocationPolicy.value && !hasOTS.value) {
            // yes, throw
            throw new org.omg.PortableServer.POAPackage.InvalidPolicy();
        }
        //If they are both present, then we check the values :
        if (hasOTS.value && hasInvocationPolicy.value)
        {
            //ShortCut table to check for valid combinations.
            //The OTS policy value selects the row, the invocation policy
            //value selects the column; 1 is a valid combination, 0 is not.
            int[][] shortCutTable = {{1,1,1},{1,1,1},{0,1,0},{0,1,0}};
            // The OTS value must be 0 to 3 and the invocation value 0 to 2, or the lookup throws
            // ArrayIndexOutOfBoundsException. Example: OTS 2 with invocation 0 gives 0, so
            // InvalidPolicy is thrown.
            if (shortCutTable[ots.value][ipv.value] == 0)
            {
                //If invalid combination, throw InvalidPolicy
                throw new org.omg.PortableServer.POAPackage.InvalidPolicy();
            }
        }
        //Good to go.
    }

    public void destroy(POA poa) {
        // nothing to do
    }

    public static void init(InterceptorManagerControl control, ORB orb) {
        POALifeCycleInterceptorManager pmngr = (POALifeCycleInterceptorManager)control.get_manager("POALifeCycle");
        POALifeCycleInterceptor pint = new POALifeCycleInterceptorImpl(orb);
        pmngr.add(pint);
    }
}
