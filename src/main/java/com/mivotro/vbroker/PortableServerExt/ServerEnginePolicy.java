package com.mivotro.vbroker.PortableServerExt;

/**
 * The names of the server engines a POA listens on. Its policy type is 1447645954.
 */
public interface ServerEnginePolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
    /**
     * Each entry is a server engine name.
     */
    public String[] value();
}
