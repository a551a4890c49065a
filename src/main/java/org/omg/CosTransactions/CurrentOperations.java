/*
 * Declares the transaction operations a Current implementation must provide: starting and ending a
 * transaction, suspending it as a Control and resuming it later, and querying its status and
 * timeout.
 */
package org.omg.CosTransactions;

public interface CurrentOperations
{
   void resume(Control control)
         throws InvalidControl;

   Control suspend();

   Control get_control();

   void set_timeout(int seconds);

   java.lang.String get_transaction_name();

   Status get_status();

   void rollback_only()
         throws NoTransaction;

   void rollback()
         throws NoTransaction;

   void commit(boolean reportHeuristics)
         throws NoTransaction, HeuristicMixed, HeuristicHazard;

   void begin()
         throws SubtransactionsUnavailable;
}
