/*
 * Models the three transaction vote outcomes as an IDL enum. Each outcome has an int code from 0
 * to 2 and one shared instance, and from_int maps a code back to that instance. Equality and
 * hashing look only at the code, so any Vote with code 1 equals VoteRollback.
 */
package org.omg.CosTransactions;

public final class Vote implements org.omg.CORBA.portable.IDLEntity {

  private static final long serialVersionUID = 1L;

  private int __value;
  public static final int _VoteCommit = 0;
  public static final int _VoteRollback = 1;
  public static final int _VoteReadOnly = 2;
  public static final Vote VoteCommit = new Vote(_VoteCommit);
  public static final Vote VoteRollback = new Vote(_VoteRollback);
  public static final Vote VoteReadOnly = new Vote(_VoteReadOnly);

  protected Vote(int value) {
    __value = value;
  }

  public int value() {
    return __value;
  }

  public static Vote from_int(int value) {
    // Codes outside 0 to 2 are rejected; from_int(3) throws BAD_PARAM.
    switch (value) {
      case _VoteCommit:
        return VoteCommit;
      case _VoteRollback:
        return VoteRollback;
      case _VoteReadOnly:
        return VoteReadOnly;
      default:
        throw new org.omg.CORBA.BAD_PARAM();
    } 
  }

  public String toString() {
    switch (__value) {
      case _VoteCommit:
        return "VoteCommit";
      case _VoteRollback:
        return "VoteRollback";
      case _VoteReadOnly:
        return "VoteReadOnly";
      default:
        throw new org.omg.CORBA.BAD_PARAM();
    } 
  }

  public boolean equals(Object obj) {
    if (this == obj)
        return true;
    if (obj == null)
        return false;

    return ((obj instanceof Vote) && __value == ((Vote)obj).__value);
  }

  public int hashCode() {
    // The fixed offset is the constant product 2118691755 * 31, wrapped as int arithmetic, added
    // to the code, so hashes differ only by the code.
    return __value + 2118691755 * 31;
  }

}
