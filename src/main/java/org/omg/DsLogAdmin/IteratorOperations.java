package org.omg.DsLogAdmin;

/**
 * Hands out the records of a query or retrieve in chunks.
 */
public interface IteratorOperations
{
  /**
   * InvalidParam is the only declared failure of get; destroy declares none.
   */
  org.omg.DsLogAdmin.LogRecord[] get(int position, int how_many) throws org.omg.DsLogAdmin.InvalidParam;

  void destroy();
}
