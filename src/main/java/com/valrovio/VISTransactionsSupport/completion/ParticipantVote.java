package com.valrovio.VISTransactionsSupport.completion;

/**
 * This datatype holds the vote for the prepare phase.
 * The value can be
 * <ul>
 * <li>
 * VoteUnknown - the prepare phase did not occur, Participant is in limbo.
 * <li>
 * VoteReadOnly - read only vote.
 * <li>
 * VoteCommit - prepare was successful, and Participant will save
 * interim information to enable the commit phase.
 * <li>
 * VoteRollback - Participant will stage
 * interim information to enable the rollback phase.
 * </ul>
 * @see Outcome
 */
public final class ParticipantVote implements org.omg.CORBA.portable.IDLEntity {
  private static final long serialVersionUID = 1L;

  /**
   * The wire code. Codes 0 to 3 must match the order of names in ParticipantVoteHelper.type().
   */
  private        int __value;
  public  static final int _VoteUnknown = 0;
  public  static final int _VoteReadOnly = 1;
  public  static final int _VoteCommit = 2;
  public  static final int _VoteRollback = 3;
  public  static final ParticipantVote VoteUnknown = new ParticipantVote(_VoteUnknown);
  public  static final ParticipantVote VoteReadOnly = new ParticipantVote(_VoteReadOnly);
  public  static final ParticipantVote VoteCommit = new ParticipantVote(_VoteCommit);
  public  static final ParticipantVote VoteRollback = new ParticipantVote(_VoteRollback);

  public int value() {
    return __value;
  }

  /**
   * Maps a wire code to its shared constant. Any code outside 0 to 3 throws BAD_PARAM; for
   * example, from_int(4) fails.
   */
  public static ParticipantVote from_int(int value) {
    switch (value) {
      case _VoteUnknown: return VoteUnknown;
      case _VoteReadOnly: return VoteReadOnly;
      case _VoteCommit: return VoteCommit;
      case _VoteRollback: return VoteRollback;
      default: throw new org.omg.CORBA.BAD_PARAM();
    }
  }

  protected ParticipantVote(int value) {
    __value = value;
  }

  /**
   * A code outside 0 to 3 throws BAD_PARAM rather than returning a name.
   */
  public String toString() {
    switch (this.__value) {
      case _VoteUnknown: return "VoteUnknown";
      case _VoteReadOnly: return "VoteReadOnly";
      case _VoteCommit: return "VoteCommit";
      case _VoteRollback: return "VoteRollback";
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
    // Equality depends only on the code, not on instance identity.
    return ((o instanceof ParticipantVote) && (this.__value == ((ParticipantVote) o).__value));
  }

  /**
   * 31 * -1613312379 wraps to 1526923803, so VoteUnknown hashes to 1526923803 and VoteCommit to
   * 1526923805.
   */
  public int hashCode() {
    int _hash = -1613312379;
    _hash = 31*_hash + __value;
    return _hash;
  }

}
