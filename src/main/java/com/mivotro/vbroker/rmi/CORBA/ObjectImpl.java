package com.mivotro.vbroker.rmi.CORBA;

/**
 * The stub of an RMI reference whose own stub class is not at hand, and of references typed
 * java.rmi.Remote: the streams make one for such an IOR, and PortableRemoteObject.narrow turns
 * it into the interface's stub.
 */
public class ObjectImpl extends javax.rmi.CORBA.Stub implements java.rmi.Remote {

    public String[] _ids() {
        // Only the base CORBA Object id, since this stub does not know the actual remote
        // interface.
        return new String[] { "IDL:omg.org/CORBA/Object:1.0" };
    }
}
