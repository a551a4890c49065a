/*
 * Adds a name query to the standard CosTransactions resource operations.
 */
package com.valrovio.VISTransactionsSupport;

public interface VisResourceOperations extends org.omg.CosTransactions.ResourceOperations
{
    public String getResourceName();
} // interface VisResourceOperations
