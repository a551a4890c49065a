/*
 * Holds an InvocationPolicy reference for out and inout parameters. _read and _write delegate to
 * InvocationPolicyHelper, and _type returns the helper's interface TypeCode; value stays null
 * after the no-argument constructor.
 */
package org.omg.CosTransactions;

public final class InvocationPolicyHolder implements org.omg.CORBA.portable.Streamable
{
  public org.omg.CosTransactions.InvocationPolicy value;

  public InvocationPolicyHolder()
  {
  }

  public InvocationPolicyHolder(org.omg.CosTransactions.InvocationPolicy initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream _is)
  {
    value = org.omg.CosTransactions.InvocationPolicyHelper.read(_is);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _os)
  {
    org.omg.CosTransactions.InvocationPolicyHelper.write(_os, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return org.omg.CosTransactions.InvocationPolicyHelper.type();
  }
}
