/*
 * Makes an InterfaceDef object type that also has the abstract-interface operations.
 */
package org.omg.CORBA;

public interface AbstractInterfaceDef extends AbstractInterfaceDefOperations, InterfaceDef, org.omg.CORBA.portable.IDLEntity {
}
