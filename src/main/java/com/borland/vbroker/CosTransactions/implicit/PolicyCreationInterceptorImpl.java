/*
 * Builds transaction policy objects on request: create_policy picks a class by policy type, pulls
 * the short value out of the Any and wraps it, supported_policy_types reports the three types
 * handled, and init registers one instance with the PolicyCreation manager.
 */
package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.InvalidPolicyInterceptorTypes;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptor;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Any;
import org.omg.CosTransactions.INVOCATION_POLICY_TYPE;
import org.omg.CosTransactions.NON_TX_TARGET_POLICY_TYPE;
import org.omg.CosTransactions.OTSPolicyValueHelper;
import org.omg.CosTransactions.OTS_POLICY_TYPE;

public class PolicyCreationInterceptorImpl implements PolicyCreationInterceptor {
    public org.omg.CORBA.Policy create_policy(int policyType, Any value) throws org.omg.CORBA.PolicyError {
        // Each recognised type has its own helper to read the value, so an Any built for another
        // type is read through the wrong helper; any other type number ends in PolicyError.
        switch(policyType)
        {
            case OTS_POLICY_TYPE.value:
                short tpv = OTSPolicyValueHelper.extract(value);
                return new OTSPolicyImpl(tpv);
            case INVOCATION_POLICY_TYPE.value:
                short ipv = org.omg.CosTransactions.InvocationPolicyValueHelper.extract(value);
                return new InvocationPolicyImpl(ipv);
            case NON_TX_TARGET_POLICY_TYPE.value:
                short npt = org.omg.CosTransactions.NonTxTargetPolicyValueHelper.extract(value);
                return new NonTxTargetPolicyImpl(npt);
            default:
                // trap anything else
                throw new org.omg.CORBA.PolicyError();
        }// end of switch
    }
    
    /**
     * The list mirrors the three cases in create_policy's switch, so the two must be changed
     * together.
     */
    public int[] supported_policy_types() {
        int[] policyTypes = { OTS_POLICY_TYPE.value, INVOCATION_POLICY_TYPE.value, NON_TX_TARGET_POLICY_TYPE.value};
        return policyTypes;
    }
    
    public static void init(InterceptorManagerControl control, ORB orb) {
        PolicyCreationInterceptorManager pmngr = (PolicyCreationInterceptorManager) control.get_manager("PolicyCreation");
        try {
            pmngr.add(new PolicyCreationInterceptorImpl());
        }
        catch(InvalidPolicyInterceptorTypes t) {
            // A rejected registration is only logged at error level when a logger exists; init
            // then returns normally with no interceptor installed.
            if(orb._logger != null && orb._logger.isLoggingAllowed(VBLogLevel.ERR))
                orb._logger.err(null, null, null, t);
        }
    }
}
