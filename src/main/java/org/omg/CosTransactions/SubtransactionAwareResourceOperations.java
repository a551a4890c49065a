package org.omg.CosTransactions;

/**
 * Interface SubtransactionAwareResource
 *
 * IDL definition:
 * interface SubtransactionAwareResource:  Resource
 * {
 *     void commit_subtransaction (in Coordinator parent);
 *      void rollback_subtransaction ();
 * };
 */

public interface SubtransactionAwareResourceOperations extends ResourceOperations {
  /**
   * Besides the Resource operations, the participant is told the outcome of a subtransaction;
   * commit_subtransaction receives the parent's Coordinator.
   */
  public void rollback_subtransaction();
  public void commit_subtransaction(org.omg.CosTransactions.Coordinator parent);
} // interface SubtransactionAwareResourceOperations
