/*
 * Answers policy creation requests for a single policy type, handing the Any to
 * PeerAuthenticationPolicyImpl to decode along with that type.
 */
package com.mivotro.security.CORBAsec;

import org.omg.CORBA.Any;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.PortableInterceptor.PolicyFactory;

/**
 * Makes the PeerAuthenticationPolicy (type 1447646096) from a short or a name string.
 */
public class PeerAuthenticationPolicyFactory extends LocalObject implements PolicyFactory
{
  public Policy create_policy(int type, Any value) throws PolicyError
  {
    // Any other type number is refused with a PolicyError, so this factory never builds a policy
    // for a type it does not own.
    if (type != 1447646096)
      throw new PolicyError("Unrecognized policy type : " + type, (short) 4);
    return new PeerAuthenticationPolicyImpl(value, type);
  }
}
