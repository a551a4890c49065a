package org.omg.DsTypedEventLogAdmin;

/**
 * Hands out the typed records of a query or retrieve in chunks.
 */
public interface TypedRecordIteratorOperations
{
  /**
   * position and how_many travel as unsigned 32-bit values. The call may raise InvalidParam.
   */
  org.omg.DsTypedEventLogAdmin.TypedLogRecord[] get(int position, int how_many) throws org.omg.DsLogAdmin.InvalidParam;

  void destroy();
}
