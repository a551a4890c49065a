/*
 * Wraps one Participant as a Streamable so it can travel as an out parameter or inside an Any;
 * every operation delegates to ParticipantHelper.
 */
package com.valrovio.VISTransactionsSupport.completion;

public final class ParticipantHolder implements org.omg.CORBA.portable.Streamable {
  public Participant value;

  public ParticipantHolder() {
  }

  public ParticipantHolder(Participant original) {
    value = original;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = ParticipantHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    ParticipantHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return ParticipantHelper.type();
  }
}
