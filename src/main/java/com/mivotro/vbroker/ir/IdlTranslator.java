/*
 * Declares the CORBA object type that reads the repository as IDL and merges IDL text.
 */
package com.mivotro.vbroker.ir;

public interface IdlTranslator extends IdlTranslatorOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
