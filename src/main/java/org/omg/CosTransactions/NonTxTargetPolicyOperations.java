package org.omg.CosTransactions;

/**
 * Operations of the local NonTxTargetPolicy: its readonly attribute tpv (NonTxTargetPolicyValue).
 */
public interface NonTxTargetPolicyOperations extends org.omg.CORBA.PolicyOperations
{
    /**
     * This is the only accessor, and the interface declares no way to change the value.
     */
    short tpv();
} // interface NonTxTargetPolicyOperations
