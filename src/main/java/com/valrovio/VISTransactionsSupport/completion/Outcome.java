package com.valrovio.VISTransactionsSupport.completion;

/**
 * This datatype describes the Outcome possibilities for each Participant.
 * A participant Outcome could be:
 * <ul>
 * <li>
 *   OutcomeNone - undetermined. This could happen in a bad situation
 *   where the Coordinator goes down.
 * <li>
 *   OutcomeCommit - the standard outcome for a Commit.
 * <li>
 *   OutcomeRollback - the standard outcome for a Rollback.
 * <li>
 *   OutcomeHeuristicCommit - the transaction was committed while the
 *   Coordinator thought it should be a rollback.
 * <li>
 *   OutcomeHeuristicRollback - the transaction was rolled back while the
 *   Coordinator thought it should be a commit.
 * <li>
 *   OutcomeHeuristicMixed - the transaction is a mixture of commits or rollbacks.
 * <li>
 *   OutcomeHeuristicHazard - the Participant might have some problems with this Outcome
 *   that requires more investigation before a decision can be made.
 * </ul>
 * @see ParticipantVote
 */
public final class Outcome implements org.omg.CORBA.portable.IDLEntity {
  private static final long serialVersionUID = 1L;

  /**
   * The wire code. Codes 0 to 6 must match the order of names in OutcomeHelper.type().
   */
  private        int __value;
  public  static final int _OutcomeNone = 0;
  public  static final int _OutcomeCommit = 1;
  public  static final int _OutcomeRollback = 2;
  public  static final int _OutcomeHeuristicCommit = 3;
  public  static final int _OutcomeHeuristicRollback = 4;
  public  static final int _OutcomeHeuristicMixed = 5;
  public  static final int _OutcomeHeuristicHazard = 6;
  /**
   * There is one shared instance per code, and from_int always returns one of these.
   */
  public  static final Outcome OutcomeNone = new Outcome(_OutcomeNone);
  public  static final Outcome OutcomeCommit = new Outcome(_OutcomeCommit);
  public  static final Outcome OutcomeRollback = new Outcome(_OutcomeRollback);
  public  static final Outcome OutcomeHeuristicCommit = new Outcome(_OutcomeHeuristicCommit);
  public  static final Outcome OutcomeHeuristicRollback = new Outcome(_OutcomeHeuristicRollback);
  public  static final Outcome OutcomeHeuristicMixed = new Outcome(_OutcomeHeuristicMixed);
  public  static final Outcome OutcomeHeuristicHazard = new Outcome(_OutcomeHeuristicHazard);

  public int value() {
    return __value;
  }

  /**
   * Maps a wire code to its shared constant. Any code outside 0 to 6 throws BAD_PARAM; for
   * example, from_int(7) fails.
   */
  public static Outcome from_int(int value) {
    switch (value) {
      case _OutcomeNone: return OutcomeNone;
      case _OutcomeCommit: return OutcomeCommit;
      case _OutcomeRollback: return OutcomeRollback;
      case _OutcomeHeuristicCommit: return OutcomeHeuristicCommit;
      case _OutcomeHeuristicRollback: return OutcomeHeuristicRollback;
      case _OutcomeHeuristicMixed: return OutcomeHeuristicMixed;
      case _OutcomeHeuristicHazard: return OutcomeHeuristicHazard;
      default: throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  /**
   * The constructor is protected so that callers outside the package use the shared constants.
   */
  protected Outcome(int value) {
    __value = value;
  }

  /**
   * A code outside 0 to 6 throws BAD_PARAM rather than returning a name.
   */
  public String toString() {
    switch (this.__value) {
      case _OutcomeNone: return "OutcomeNone";
      case _OutcomeCommit: return "OutcomeCommit";
      case _OutcomeRollback: return "OutcomeRollback";
      case _OutcomeHeuristicCommit: return "OutcomeHeuristicCommit";
      case _OutcomeHeuristicRollback: return "OutcomeHeuristicRollback";
      case _OutcomeHeuristicMixed: return "OutcomeHeuristicMixed";
      case _OutcomeHeuristicHazard: return "OutcomeHeuristicHazard";
      default: throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  /* overridden java.lang.Object methods */
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if(o == null) {
      return false;
    }
    // Equality depends only on the code, so different instances with the same code are equal.
    return ((o instanceof Outcome) && (this.__value == ((Outcome) o).__value));
  }

  /**
   * 31 * 1745303834 wraps to -1730155994, so OutcomeNone hashes to -1730155994 and OutcomeCommit
   * to -1730155993.
   */
  public int hashCode() {
    int _hash = 1745303834;
    _hash = 31*_hash + __value;
    return _hash;
  }

}
