/*
 * Holds one transaction participant's record as plain public fields: its name, host, object
 * reference, prepare vote, completion outcome and last exception text. ParticipantHelper copies
 * these fields to and from CORBA streams. The equals, hashCode and toString methods here treat all
 * six fields alike, and they allow null in any field, comparing it, skipping it or printing it
 * rather than rejecting it.
 */
package com.valrovio.VISTransactionsSupport.completion;

/**
 * State of a transaction Participant: its name, host, object reference,
 * prepare vote, Outcome and the last exception seen.
 */
public final class Participant  implements org.omg.CORBA.portable.IDLEntity {
  private static final long serialVersionUID = 1L;

  // Instance variables
  public String name;
  public String host;
  /**
   * Any CORBA object reference; it travels as an objref, and equals compares it with the
   * reference's own equals.
   */
  public org.omg.CORBA.Object ior;
  
  /**
   * The field <B>voteForPrepare</B> holds the prepare vote of this participant,
   * see the
   * <A HREF="../../../../../com/valrovio/VISTransactionsSupport/completion/ParticipantVote.html">ParticipantVote</A>
   * datatype.
   */
  public ParticipantVote voteForPrepare;
  
  /**
   * The field <B>outcome</B> holds the Outcome which the Participant used
   * to complete.
   */
  public Outcome outcome;
  
  /**
   * The field <B>lastExceptionSeen</B> holds the last Exception seen by the
   * Coordinator.
   */
  public java.lang.String lastExceptionSeen;

  /**
   * Safe constructor.
   * The strings are empty, all other fields are null.
   */
  public Participant() {
// Only the three strings get defaults; ior, voteForPrepare and outcome stay null, and
// ParticipantHelper.write throws BAD_PARAM until the vote and the outcome are set.
this.name="";
this.host="";
this.lastExceptionSeen="";

  }

  /**
   * Normal constructor where each field in this object is explicitly initialized.
   */
  public Participant(java.lang.String name, java.lang.String host, org.omg.CORBA.Object ior, com.valrovio.VISTransactionsSupport.completion.ParticipantVote voteForPrepare, com.valrovio.VISTransactionsSupport.completion.Outcome outcome, java.lang.String lastExceptionSeen) {
    // Stores each argument as given, with no null checks, so a caller can build a Participant that
    // cannot yet be marshalled.
    this.name = name;
    this.host = host;
    this.ior = ior;
    this.voteForPrepare = voteForPrepare;
    this.outcome = outcome;
    this.lastExceptionSeen = lastExceptionSeen;
  }

  public String toString() {
    StringBuffer str = new StringBuffer("struct com.valrovio.VISTransactionsSupport.completion.Participant {");
    str.append("\n");
    str.append("java.lang.String name=");
    // A string is wrapped in double quotes and a null one prints as the bare word null, so an
    // empty name shows as "" and a missing one as null.
    str.append(this.name!=null ? '"'+this.name+'"' : null);
    str.append(",\n");
    str.append("java.lang.String host=");
    str.append(this.host!=null ? '"'+this.host+'"' : null);
    str.append(",\n");
    str.append("org.omg.CORBA.Object ior=");
    str.append(this.ior);
    str.append(",\n");
    str.append("com.valrovio.VISTransactionsSupport.completion.ParticipantVote voteForPrepare=");
    str.append(this.voteForPrepare);
    str.append(",\n");
    str.append("com.valrovio.VISTransactionsSupport.completion.Outcome outcome=");
    str.append(this.outcome);
    str.append(",\n");
    str.append("java.lang.String lastExceptionSeen=");
    str.append(this.lastExceptionSeen!=null ? '"'+this.lastExceptionSeen+'"' : null);
    str.append("\n");
    str.append("}");
    return str.toString();
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    else if (o == null) {
      return false;
    }
    if (o instanceof Participant) {
      Participant that = (Participant) o;
      boolean eq = true;
      // Each nested check runs only if all earlier fields matched; two nulls count as equal, and a
      // null against a non-null counts as different.
      eq = (this.name==that.name || (this.name!=null && that.name!=null && this.name.equals(that.name)));
      if (eq) {
        eq = (this.host==that.host || (this.host!=null && that.host!=null && this.host.equals(that.host)));
        if (eq) {
          eq = (this.ior==that.ior || (this.ior!=null && that.ior!=null && this.ior.equals(that.ior)));
          if (eq) {
            // Vote and outcome equality comes down to their integer values, so separate instances
            // with the same integer still match.
            eq = (this.voteForPrepare==that.voteForPrepare || (this.voteForPrepare!=null && that.voteForPrepare!=null && this.voteForPrepare.equals(that.voteForPrepare)));
            if (eq) {
              eq = (this.outcome==that.outcome || (this.outcome!=null && that.outcome!=null && this.outcome.equals(that.outcome)));
              if (eq) {
                eq = (this.lastExceptionSeen==that.lastExceptionSeen || (this.lastExceptionSeen!=null && that.lastExceptionSeen!=null && this.lastExceptionSeen.equals(that.lastExceptionSeen)));
              }
            }
          }
        }
      }
      return eq;
    }
    else {
      return false;
    }
  }

  public int hashCode() {
    // Starting from a fixed seed, each non-null field multiplies the running hash by 31 and adds
    // its own hash, wrapping on int overflow. A null field is skipped, so a Participant with all
    // six fields null hashes to the seed 532348155.
    int _hash = 532348155;
    if (this.name != null) {
      _hash = _hash*31 + this.name.hashCode();
    }
    if (this.host != null) {
      _hash = _hash*31 + this.host.hashCode();
    }
    if (this.ior != null) {
      _hash = _hash*31 + this.ior.hashCode();
    }
    if (this.voteForPrepare != null) {
      _hash = _hash*31 + this.voteForPrepare.hashCode();
    }
    if (this.outcome != null) {
      _hash = _hash*31 + this.outcome.hashCode();
    }
    if (this.lastExceptionSeen != null) {
      _hash = _hash*31 + this.lastExceptionSeen.hashCode();
    }
    return _hash;
  }
}
