/*
 * Declares the two ways to create a typed notify log, on top of the inherited log manager and
 * consumer admin operations: either the factory picks the log id and returns it, or the caller
 * supplies the id.
 */
package org.omg.DsTypedNotifyLogAdmin;

/**
 * Creates TypedNotifyLog objects.
 */
public interface TypedNotifyLogFactoryOperations extends org.omg.DsLogAdmin.LogMgrOperations, org.omg.CosNotifyChannelAdmin.ConsumerAdminOperations
{
  /**
   * The chosen id comes back through the holder, not the return value.
   */
  org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog create(short full_action, long max_size, short[] thresholds, org.omg.CosNotification.Property[] initial_qos, org.omg.CosNotification.Property[] initial_admin, org.omg.CORBA.IntHolder id) throws org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold, org.omg.CosNotification.UnsupportedQoS, org.omg.CosNotification.UnsupportedAdmin;

  /**
   * Only this variant can fail with LogIdAlreadyExists.
   */
  org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog create_with_id(int id, short full_action, long max_size, short[] thresholds, org.omg.CosNotification.Property[] initial_qos, org.omg.CosNotification.Property[] initial_admin) throws org.omg.DsLogAdmin.LogIdAlreadyExists, org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold, org.omg.CosNotification.UnsupportedQoS, org.omg.CosNotification.UnsupportedAdmin;
}
