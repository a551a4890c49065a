package org.omg.CosTransactions;

/**
 * Interface Resource
 *
 * IDL definition:
 * interface Resource
 * {
 *    Vote prepare ()
 *       raises (HeuristicMixed, HeuristicHazard);
 *    void rollback ()
 *       raises (HeuristicCommit, HeuristicMixed, HeuristicHazard);
 *    void commit ()
 *       raises (NotPrepared, HeuristicRollback, HeuristicMixed, HeuristicHazard);
 *    void commit_one_phase() raises (HeuristicHazard);
 *    void forget ();
 * };
 */

public interface ResourceOperations {

  /**
   * Operations a transaction coordinator invokes on a participant; ResourcePOA dispatches incoming
   * requests to these methods by name.
   */
  public abstract void forget();

  public abstract void commit_one_phase() 
          throws org.omg.CosTransactions.HeuristicHazard;

  /**
   * Declares NotPrepared, which lets an implementation refuse a two-phase commit that was never
   * preceded by prepare.
   */
  public abstract void commit() 
          throws org.omg.CosTransactions.NotPrepared,
                 org.omg.CosTransactions.HeuristicRollback,
                 org.omg.CosTransactions.HeuristicMixed,
                 org.omg.CosTransactions.HeuristicHazard;

  public abstract void rollback() 
          throws org.omg.CosTransactions.HeuristicCommit,
                 org.omg.CosTransactions.HeuristicMixed,
                 org.omg.CosTransactions.HeuristicHazard;

  /**
   * Returns the participant's vote; only HeuristicMixed and HeuristicHazard may escape, and the
   * skeleton marshals both back as user exceptions.
   */
  public abstract org.omg.CosTransactions.Vote prepare() 
          throws org.omg.CosTransactions.HeuristicMixed,
                 org.omg.CosTransactions.HeuristicHazard;

} // interface ResourceOperations
