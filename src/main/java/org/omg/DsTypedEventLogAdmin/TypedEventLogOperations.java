package org.omg.DsTypedEventLogAdmin;

/**
 * A log that is also a typed event channel: typed events pushed to it are logged.
 */
public interface TypedEventLogOperations extends org.omg.DsLogAdmin.LogOperations, org.omg.CosTypedEventChannelAdmin.TypedEventChannelOperations
{
  /**
   * i is an out parameter. Its value is replaced by the iterator reference returned with the
   * records.
   */
  org.omg.DsTypedEventLogAdmin.TypedLogRecord[] typed_query(String grammar, String c, org.omg.DsTypedEventLogAdmin.TypedRecordIteratorHolder i) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint;

  /**
   * from_time travels as an unsigned 64-bit value and how_many as a signed 32-bit value.
   */
  org.omg.DsTypedEventLogAdmin.TypedLogRecord[] typed_retrieve(long from_time, int how_many, org.omg.DsTypedEventLogAdmin.TypedRecordIteratorHolder i);
}
