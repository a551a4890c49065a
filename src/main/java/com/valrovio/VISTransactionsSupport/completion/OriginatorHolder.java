/*
 * Wraps one Originator so it can be passed where a Streamable is needed, such as an Any or an out
 * parameter; _read, _write and _type all delegate to OriginatorHelper.
 */
package com.valrovio.VISTransactionsSupport.completion;

public final class OriginatorHolder implements org.omg.CORBA.portable.Streamable {
  public Originator value;

  public OriginatorHolder() {
  }

  public OriginatorHolder(Originator original) {
    value = original;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = OriginatorHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    OriginatorHelper.write(out,value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return OriginatorHelper.type();
  }
}
