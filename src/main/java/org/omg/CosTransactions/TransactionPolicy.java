package org.omg.CosTransactions;

/**
 * Policy that carries a TransactionPolicyValue; see TransactionPolicyHelper for its references.
 */
public interface TransactionPolicy extends TransactionPolicyOperations,
                                           org.omg.CORBA.Policy,
                                           org.omg.CORBA.portable.IDLEntity
{
} // interface TransactionPolicy
