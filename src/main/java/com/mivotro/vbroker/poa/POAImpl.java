package com.mivotro.vbroker.poa;

public abstract class POAImpl extends org.omg.CORBA.LocalObject implements com.mivotro.vbroker.PortableServerExt.POA {
    protected com.mivotro.vbroker.orb.ORB _orb;
    public POAImpl(com.mivotro.vbroker.orb.ORB orb, POAImpl parent, String name, org.omg.PortableServer.POAManager manager,
                   org.omg.PortableServer.POAManagerFactory factory, org.omg.CORBA.Policy[] policies)
            throws org.omg.PortableServer.POAPackage.InvalidPolicy {
    }
}
