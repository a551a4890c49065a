package com.mivotro.vbroker.PortableInterceptor;

/**
 * The ORBInitInfo of this ORB, which also hands out the ORB being initialized.
 */
public interface ORBInitInfoExt extends org.omg.PortableInterceptor.ORBInitInfo {
    /**
     * The ORB whose initializers are running when this info is handed out.
     */
    public org.omg.CORBA.ORB orb();
}
