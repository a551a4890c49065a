/*
 * Operations for creating `EventLog` objects, with full action, size limit and thresholds given by
 * the caller.
 */
package org.omg.DsEventLogAdmin;

/**
 * Creates EventLog objects.
 */
public interface EventLogFactoryOperations extends org.omg.DsLogAdmin.LogMgrOperations, org.omg.CosEventChannelAdmin.ConsumerAdminOperations
{
  /**
   * The factory picks the log id and returns it through the `IntHolder` out parameter.
   */
  org.omg.DsEventLogAdmin.EventLog create(short full_action, long max_size, short[] thresholds, org.omg.CORBA.IntHolder id) throws org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold;

  /**
   * The caller supplies the id; an id already in use raises `LogIdAlreadyExists`.
   */
  org.omg.DsEventLogAdmin.EventLog create_with_id(int id, short full_action, long max_size, short[] thresholds) throws org.omg.DsLogAdmin.LogIdAlreadyExists, org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold;
}
