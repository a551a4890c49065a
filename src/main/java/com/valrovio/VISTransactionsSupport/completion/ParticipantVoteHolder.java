/*
 * Wraps one ParticipantVote for use as a Streamable, such as an out parameter or an Any value;
 * _read, _write and _type delegate to ParticipantVoteHelper, and value starts out null.
 */
package com.valrovio.VISTransactionsSupport.completion;

public final class ParticipantVoteHolder implements org.omg.CORBA.portable.Streamable {
  public ParticipantVote value;

  public ParticipantVoteHolder() {
  }

  public ParticipantVoteHolder(ParticipantVote original) {
    value = original;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = ParticipantVoteHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    ParticipantVoteHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return ParticipantVoteHelper.type();
  }
}
