/*
 * Defines a CORBA user exception with no data members whose message is the repository id from its
 * helper, followed by a space and the reason when one is given.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.UserException;

public final class InvalidPolicyInterceptorTypes extends UserException
{
  private static final long serialVersionUID = 1L;
  public InvalidPolicyInterceptorTypes()
  {
    super(InvalidPolicyInterceptorTypesHelper.id());
  }
  public InvalidPolicyInterceptorTypes(String __why)
  {
    super(InvalidPolicyInterceptorTypesHelper.id() + ' ' + __why);
  }
  public String toString()
  {
    StringBuffer str = new StringBuffer("exception com.mivotro.vbroker.interceptor.InvalidPolicyInterceptorTypes {");
    str.append("}");
    return str.toString();
  }
}
