/*
 * Declares every operation a log serves, in the same order as the operation indices 0 to 36 that
 * LogPOA dispatches on. Several Java types are narrower than their wire types, because the
 * skeleton reads and writes unsigned IDL values into signed Java primitives. Methods with a throws
 * clause may raise the listed user exceptions, which the skeleton turns into exception replies.
 */
package org.omg.DsLogAdmin;

/**
 * Administration, query and writing of one log.
 */
public interface LogOperations
{
  org.omg.DsLogAdmin.LogMgr my_factory();

  /**
   * Sent as an unsigned 32-bit value, so an id above 2147483647 shows up here as a negative int.
   */
  int id();

  short[] get_log_qos();

  void set_log_qos(short[] qos) throws org.omg.DsLogAdmin.UnsupportedQoS;

  /**
   * The long is carried as an unsigned 64-bit value in both directions.
   */
  long get_max_record_life();

  void set_max_record_life(long life);

  long get_max_size();

  void set_max_size(long size) throws org.omg.DsLogAdmin.InvalidParam;

  long get_current_size();

  long get_n_records();

  /**
   * The short is carried as an unsigned 16-bit value, so 65535 appears here as -1.
   */
  short get_log_full_action();

  void set_log_full_action(short action) throws org.omg.DsLogAdmin.InvalidLogFullAction;

  org.omg.DsLogAdmin.AdministrativeState get_administrative_state();

  void set_administrative_state(org.omg.DsLogAdmin.AdministrativeState state);

  org.omg.DsLogAdmin.ForwardingState get_forwarding_state();

  void set_forwarding_state(org.omg.DsLogAdmin.ForwardingState state);

  org.omg.DsLogAdmin.OperationalState get_operational_state();

  org.omg.DsLogAdmin.TimeInterval get_interval();

  void set_interval(org.omg.DsLogAdmin.TimeInterval interval) throws org.omg.DsLogAdmin.InvalidTime, org.omg.DsLogAdmin.InvalidTimeInterval;

  org.omg.DsLogAdmin.AvailabilityStatus get_availability_status();

  short[] get_capacity_alarm_thresholds();

  void set_capacity_alarm_thresholds(short[] threshs) throws org.omg.DsLogAdmin.InvalidThreshold;

  org.omg.DsLogAdmin.WeekMaskItem[] get_week_mask();

  void set_week_mask(org.omg.DsLogAdmin.WeekMaskItem[] masks) throws org.omg.DsLogAdmin.InvalidTime, org.omg.DsLogAdmin.InvalidTimeInterval, org.omg.DsLogAdmin.InvalidMask;

  /**
   * The implementation sets i.value; the skeleton sends it after the returned records.
   */
  org.omg.DsLogAdmin.LogRecord[] query(String grammar, String c, org.omg.DsLogAdmin.IteratorHolder i) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint;

  /**
   * how_many is read as a signed 32-bit value, unlike the unsigned counts elsewhere, so a negative
   * value reaches the implementation unchanged.
   */
  org.omg.DsLogAdmin.LogRecord[] retrieve(long from_time, int how_many, org.omg.DsLogAdmin.IteratorHolder i);

  int match(String grammar, String c) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint;

  int delete_records(String grammar, String c) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint;

  int delete_records_by_id(long[] ids);

  void write_records(org.omg.CORBA.Any[] records) throws org.omg.DsLogAdmin.LogFull, org.omg.DsLogAdmin.LogOffDuty, org.omg.DsLogAdmin.LogLocked, org.omg.DsLogAdmin.LogDisabled;

  void write_recordlist(org.omg.DsLogAdmin.LogRecord[] list) throws org.omg.DsLogAdmin.LogFull, org.omg.DsLogAdmin.LogOffDuty, org.omg.DsLogAdmin.LogLocked, org.omg.DsLogAdmin.LogDisabled;

  void set_record_attribute(long id, org.omg.DsLogAdmin.NVPair[] attr_list) throws org.omg.DsLogAdmin.InvalidRecordId, org.omg.DsLogAdmin.InvalidAttribute;

  int set_records_attribute(String grammar, String c, org.omg.DsLogAdmin.NVPair[] attr_list) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint, org.omg.DsLogAdmin.InvalidAttribute;

  org.omg.DsLogAdmin.NVPair[] get_record_attribute(long id) throws org.omg.DsLogAdmin.InvalidRecordId;

  /**
   * The implementation stores the id of the new log in id.value; the skeleton sends it after the
   * Log reference.
   */
  org.omg.DsLogAdmin.Log copy(org.omg.CORBA.IntHolder id);

  org.omg.DsLogAdmin.Log copy_with_id(int id) throws org.omg.DsLogAdmin.LogIdAlreadyExists;

  void flush() throws org.omg.DsLogAdmin.UnsupportedQoS;
}
