package com.mivotro.vbroker.examples.hello;

/**
 * Object reference type of the hello::Hello interface.
 */
public interface Hello extends HelloOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
