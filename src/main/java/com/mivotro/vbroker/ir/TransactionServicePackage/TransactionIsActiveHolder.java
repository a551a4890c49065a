/*
 * Carries a TransactionIsActive value as an out or inout parameter, and TransactionIsActiveHelper
 * does its reading, writing and TypeCode. Built with no argument, it holds null until _read or a
 * caller fills it.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

public final class TransactionIsActiveHolder implements org.omg.CORBA.portable.Streamable {
  public TransactionIsActive value;

  public TransactionIsActiveHolder() {
  }

  public TransactionIsActiveHolder(TransactionIsActive value) {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = TransactionIsActiveHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    TransactionIsActiveHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return TransactionIsActiveHelper.type();
  }
}
