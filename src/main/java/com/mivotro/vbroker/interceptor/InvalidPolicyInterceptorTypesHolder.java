/*
 * A CORBA Streamable holder that lets an InvalidPolicyInterceptorTypes exception travel as an out
 * or inout value; value starts null with the no-argument constructor, and _read, _write and _type
 * delegate to InvalidPolicyInterceptorTypesHelper.
 */
package com.mivotro.vbroker.interceptor;

public final class InvalidPolicyInterceptorTypesHolder implements org.omg.CORBA.portable.Streamable
{
  public InvalidPolicyInterceptorTypes value;

  public InvalidPolicyInterceptorTypesHolder() { }

  public InvalidPolicyInterceptorTypesHolder(InvalidPolicyInterceptorTypes initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidPolicyInterceptorTypesHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidPolicyInterceptorTypesHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidPolicyInterceptorTypesHelper.type();
  }
}
