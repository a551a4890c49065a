/*
 * The translator's operations: getting the repository as IDL text and merging IDL text under a
 * given error severity.
 */
package com.mivotro.vbroker.ir;

public interface IdlTranslatorOperations {
  public String get_as_idl();

  public void merge(String idl, short errorSeverity);
}
