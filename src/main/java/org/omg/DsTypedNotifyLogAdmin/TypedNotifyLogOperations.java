package org.omg.DsTypedNotifyLogAdmin;

/**
 * A typed event log that is also a typed notification channel; the filter selects the events it logs.
 */
public interface TypedNotifyLogOperations extends org.omg.DsTypedEventLogAdmin.TypedEventLogOperations, org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelOperations
{
  /**
   * The filter is read and replaced as a single object reference.
   */
  org.omg.CosNotifyFilter.Filter get_filter();

  void set_filter(org.omg.CosNotifyFilter.Filter filter);
}
