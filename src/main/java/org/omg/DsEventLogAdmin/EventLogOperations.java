package org.omg.DsEventLogAdmin;

/**
 * A log that is also an untyped event channel: events pushed to it are logged.
 */
public interface EventLogOperations extends org.omg.DsLogAdmin.LogOperations, org.omg.CosEventChannelAdmin.EventChannelOperations
{
}
