/*
 * Carries a WrongTransactionID value as an out or inout parameter, delegating stream reads and
 * writes and its TypeCode to WrongTransactionIDHelper. Built with no argument, it holds null until
 * _read or a caller fills it.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

public final class WrongTransactionIDHolder implements org.omg.CORBA.portable.Streamable {
  public WrongTransactionID value;

  public WrongTransactionIDHolder() {
  }

  public WrongTransactionIDHolder(WrongTransactionID value) {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = WrongTransactionIDHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    WrongTransactionIDHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return WrongTransactionIDHelper.type();
  }
}
