/*
 * Carries a NoActiveTransaction value as an out or inout parameter, reading it, writing it and
 * giving its TypeCode through NoActiveTransactionHelper. The no-argument constructor leaves the
 * value null until it is set or read.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

public final class NoActiveTransactionHolder implements org.omg.CORBA.portable.Streamable {
  public NoActiveTransaction value;

  public NoActiveTransactionHolder() {
  }

  public NoActiveTransactionHolder(NoActiveTransaction value) {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = NoActiveTransactionHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    NoActiveTransactionHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return NoActiveTransactionHelper.type();
  }
}
