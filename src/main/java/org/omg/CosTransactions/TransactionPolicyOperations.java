package org.omg.CosTransactions;

/**
 * Operations of TransactionPolicy: its readonly attribute tpv (TransactionPolicyValue).
 */
public interface TransactionPolicyOperations extends org.omg.CORBA.PolicyOperations
{
    /**
     * This is the only accessor, and the interface declares no way to change the value.
     */
    short tpv();
} // interface TransactionPolicyOperations
