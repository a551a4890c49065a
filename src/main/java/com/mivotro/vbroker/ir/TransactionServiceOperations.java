/*
 * prepare returns a transaction id and refuses while a transaction is active. commit and rollback
 * take that id and fail on a wrong id or when no transaction is active, and getXID fails in the
 * same case.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction;
import com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive;
import com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID;

public interface TransactionServiceOperations {
  public long prepare() throws TransactionIsActive;

  public void commit(long xid) throws WrongTransactionID, NoActiveTransaction;

  public void rollback(long xid) throws WrongTransactionID, NoActiveTransaction;

  public long getXID() throws NoActiveTransaction;
}
