/*
 * Declares create and recreate, which TransactionFactoryPOA servants implement.
 */
package org.omg.CosTransactions;

public interface 
TransactionFactoryOperations
{
    Control	create(int timeout);
    Control	recreate(PropagationContext ctx);
}
