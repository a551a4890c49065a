/*
 * Client-side proxy for TransactionalObject that adds no operations of its own, only the
 * operations class constant and _ids(), which returns its single repository id.
 */
package org.omg.CosTransactions;

public class _TransactionalObjectStub extends com.mivotro.vbroker.CORBA.portable.ObjectImpl implements org.omg.CosTransactions.TransactionalObject
{
  private static final long serialVersionUID = 1L;

  public static final Class _opsClass = org.omg.CosTransactions.TransactionalObjectOperations.class;

  private static String[] __ids = {"IDL:omg.org/CosTransactions/TransactionalObject:1.0"};
  public String[] _ids()
  {
    return __ids;
  }

}
