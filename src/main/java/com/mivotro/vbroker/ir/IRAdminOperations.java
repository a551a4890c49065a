/*
 * Operations of the admin object, including access to its transaction service and IDL translator.
 */
package com.mivotro.vbroker.ir;

public interface IRAdminOperations {
  public void clear();

  public void shutdown();

  public TransactionService get_transaction_service();

  public IdlTranslator get_idl_translator();
}
