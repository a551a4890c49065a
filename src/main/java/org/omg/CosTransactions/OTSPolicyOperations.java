package org.omg.CosTransactions;

/**
 * Operations of the local OTSPolicy: its readonly attribute tpv (OTSPolicyValue).
 */
public interface OTSPolicyOperations extends org.omg.CORBA.PolicyOperations
{
    /**
     * This is the only accessor, and the interface declares no way to change the value.
     */
    short tpv();
} // interface OTSPolicyOperations
