package org.omg.BiDirPolicy;

/**
 * local interface BidirectionalPolicy : CORBA::Policy { readonly attribute BidirectionalPolicyValue value; }
 */
public interface BidirectionalPolicyOperations extends org.omg.CORBA.PolicyOperations
{
    /**
     * The IDL BidirectionalPolicyValue is an unsigned short, mapped to Java short.
     */
    short value();
}
