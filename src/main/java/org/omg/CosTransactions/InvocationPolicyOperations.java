package org.omg.CosTransactions;

/**
 * Operations of the local InvocationPolicy: its readonly attribute ipv (InvocationPolicyValue).
 */
public interface InvocationPolicyOperations extends org.omg.CORBA.PolicyOperations
{
    /**
     * This is the only accessor, and the interface declares no way to change the value.
     */
    short ipv();
} // interface InvocationPolicyOperations
