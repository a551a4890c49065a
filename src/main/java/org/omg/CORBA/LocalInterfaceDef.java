package org.omg.CORBA;

/**
 * A local interface definition adds no operations to InterfaceDef.
 */
public interface LocalInterfaceDef extends InterfaceDef, org.omg.CORBA.portable.IDLEntity {
}
