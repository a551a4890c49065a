/*
 * Turns an ORB create_policy request for a POA policy type into a policy object.
 * supported_policy_types announces the ten type codes this creator handles. create_policy takes
 * the value out of the Any with that type's IDL helper and wraps it in the matching Impl class.
 * The list and the switch must stay in step, since a listed code with no case would end in
 * PolicyError.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.StringSeqHelper;
import org.omg.PortableServer.IdAssignmentPolicyValueHelper;
import org.omg.PortableServer.IdUniquenessPolicyValueHelper;
import org.omg.PortableServer.ImplicitActivationPolicyValueHelper;
import org.omg.PortableServer.LifespanPolicyValueHelper;
import org.omg.PortableServer.RequestProcessingPolicyValueHelper;
import org.omg.PortableServer.ServantRetentionPolicyValueHelper;
import org.omg.PortableServer.ThreadPolicyValueHelper;

/**
 * Makes the POA policies for ORB.create_policy from their Any values.
 */
class POAPolicyCreator implements PolicyCreationInterceptor {

    public int[] supported_policy_types() {
        return new int[] { 16, 17, 18, 19, 20, 21, 22, 1447645953, 1447645954, 1447645955 };
    }

    public Policy create_policy(int type, Any value) throws PolicyError {
        switch (type) {
        case 16: return new ThreadPolicyImpl(ThreadPolicyValueHelper.extract(value));
        case 17: return new LifespanPolicyImpl(LifespanPolicyValueHelper.extract(value));
        case 18: return new IdUniquenessPolicyImpl(IdUniquenessPolicyValueHelper.extract(value));
        case 19: return new IdAssignmentPolicyImpl(IdAssignmentPolicyValueHelper.extract(value));
        case 20: return new ImplicitActivationPolicyImpl(ImplicitActivationPolicyValueHelper.extract(value));
        case 21: return new ServantRetentionPolicyImpl(ServantRetentionPolicyValueHelper.extract(value));
        case 22: return new RequestProcessingPolicyImpl(RequestProcessingPolicyValueHelper.extract(value));
        case 1447645953: return new BindSupportPolicyImpl(BindSupportPolicyValueHelper.extract(value));
        case 1447645954: return new ServerEnginePolicyImpl(StringSeqHelper.extract(value));
        // The timeout Any holds an IDL long, read as a Java int to match ServantTimeoutPolicyImpl.
        case 1447645955: return new ServantTimeoutPolicyImpl(value.extract_long());
        }
        // Any type code without a case ends here with a PolicyError built by its default
        // constructor.
        throw new PolicyError();
    }
}
