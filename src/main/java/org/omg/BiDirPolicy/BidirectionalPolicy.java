/*
 * Joins the policy's value accessor to the generic CORBA Policy object type.
 */
package org.omg.BiDirPolicy;

public interface BidirectionalPolicy extends BidirectionalPolicyOperations, org.omg.CORBA.Policy, org.omg.CORBA.portable.IDLEntity
{
}
