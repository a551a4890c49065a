package org.omg.CORBA;

/**
 * local interface PolicyManager: the policy overrides of the ORB ("ORBPolicyManager") or of a
 * thread ("PolicyCurrent").
 */
public interface PolicyManager extends PolicyManagerOperations, LocalInterface, org.omg.CORBA.portable.IDLEntity {
}
