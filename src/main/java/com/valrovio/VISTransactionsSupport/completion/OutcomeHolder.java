/*
 * Wraps one Outcome for use as a Streamable, for instance as an out parameter or inside an Any;
 * reading, writing and the TypeCode all come from OutcomeHelper.
 */
package com.valrovio.VISTransactionsSupport.completion;

public final class OutcomeHolder implements org.omg.CORBA.portable.Streamable {
  public Outcome value;

  public OutcomeHolder() {
  }

  public OutcomeHolder(Outcome original) {
    value = original;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = OutcomeHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    OutcomeHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return OutcomeHelper.type();
  }
}
