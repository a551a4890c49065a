/*
 * Streams its value through CreationImplDefHelper: _read replaces value with what it reads, and
 * _write sends value as it stands. The no-argument constructor leaves value null until it is set
 * or read.
 */
package com.mivotro.vbroker.extension;

/**
 * Holder of a CreationImplDef, for out and inout parameters and for Anys.
 */
public final class CreationImplDefHolder implements org.omg.CORBA.portable.Streamable {
  public com.mivotro.vbroker.extension.CreationImplDef value;

  public CreationImplDefHolder() {
  }

  public CreationImplDefHolder(com.mivotro.vbroker.extension.CreationImplDef initial) {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream input) {
    value = com.mivotro.vbroker.extension.CreationImplDefHelper.read(input);
  }

  public void _write(org.omg.CORBA.portable.OutputStream output) {
    com.mivotro.vbroker.extension.CreationImplDefHelper.write(output, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return com.mivotro.vbroker.extension.CreationImplDefHelper.type();
  }
}
