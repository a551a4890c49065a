package org.omg.DsLogAdmin;

/**
 * Lists and finds the logs a factory has created.
 */
public interface LogMgrOperations
{
  /**
   * Lists every log of this factory as object references.
   */
  org.omg.DsLogAdmin.Log[] list_logs();

  /**
   * The id travels as an IDL unsigned long but is held in a Java int.
   */
  org.omg.DsLogAdmin.Log find_log(int id);

  int[] list_logs_by_id();
}
