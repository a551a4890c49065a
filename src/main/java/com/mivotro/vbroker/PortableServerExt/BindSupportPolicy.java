package com.mivotro.vbroker.PortableServerExt;

/**
 * Whether the objects of a POA are registered with the location service: not at all, one by one,
 * or as the whole POA. Its policy type is 1447645953.
 */
public interface BindSupportPolicy extends org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity {
    /**
     * One of the three modes: none, per object, or the whole POA.
     */
    public BindSupportPolicyValue value();
}
