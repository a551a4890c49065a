package org.omg.CORBA;

/**
 * An abstract interface definition adds no operations to InterfaceDef.
 */
public interface AbstractInterfaceDefOperations extends InterfaceDefOperations {
}
