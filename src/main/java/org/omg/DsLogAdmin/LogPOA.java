/*
 * Dispatches requests for a log to a LogOperations implementation. The instance _invoke turns the
 * operation name into a number through _methods and passes it to the static _invoke. The static
 * _invoke unmarshals the arguments, calls the implementation, and marshals the return value and
 * any out parameters into a reply from the ResponseHandler. Declared user exceptions are caught
 * case by case and written as exception replies. Any other exception leaves _invoke uncaught. A
 * concrete subclass supplies the operations; _this and _all_interfaces expose its typed reference
 * and its repository id.
 */
package org.omg.DsLogAdmin;

/**
 * Server skeleton for Log. Derived skeletons call the static _invoke for the operations they inherit.
 */
public abstract class LogPOA extends org.omg.PortableServer.Servant
  implements LogOperations, org.omg.CORBA.portable.InvokeHandler
{
  /**
   * The one repository id this servant reports through _all_interfaces.
   */
  private static final String[] __ids = {
    "IDL:omg.org/DsLogAdmin/Log:1.0"};

  // operation name -> {interface index, operation index}; the operation index is the case
  // label of the static _invoke.
  private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<>();
  /**
   * Keys must equal the requested operation names exactly. Each number must match a case label
   * below, so "flush" maps to 36 and runs case 36. Adding an operation needs both an entry here
   * and a case there. The first element is 0 in every entry and is never read.
   */
  static
  {
    _methods.put("my_factory", new int[] {0, 0});
    _methods.put("id", new int[] {0, 1});
    _methods.put("get_log_qos", new int[] {0, 2});
    _methods.put("set_log_qos", new int[] {0, 3});
    _methods.put("get_max_record_life", new int[] {0, 4});
    _methods.put("set_max_record_life", new int[] {0, 5});
    _methods.put("get_max_size", new int[] {0, 6});
    _methods.put("set_max_size", new int[] {0, 7});
    _methods.put("get_current_size", new int[] {0, 8});
    _methods.put("get_n_records", new int[] {0, 9});
    _methods.put("get_log_full_action", new int[] {0, 10});
    _methods.put("set_log_full_action", new int[] {0, 11});
    _methods.put("get_administrative_state", new int[] {0, 12});
    _methods.put("set_administrative_state", new int[] {0, 13});
    _methods.put("get_forwarding_state", new int[] {0, 14});
    _methods.put("set_forwarding_state", new int[] {0, 15});
    _methods.put("get_operational_state", new int[] {0, 16});
    _methods.put("get_interval", new int[] {0, 17});
    _methods.put("set_interval", new int[] {0, 18});
    _methods.put("get_availability_status", new int[] {0, 19});
    _methods.put("get_capacity_alarm_thresholds", new int[] {0, 20});
    _methods.put("set_capacity_alarm_thresholds", new int[] {0, 21});
    _methods.put("get_week_mask", new int[] {0, 22});
    _methods.put("set_week_mask", new int[] {0, 23});
    _methods.put("query", new int[] {0, 24});
    _methods.put("retrieve", new int[] {0, 25});
    _methods.put("match", new int[] {0, 26});
    _methods.put("delete_records", new int[] {0, 27});
    _methods.put("delete_records_by_id", new int[] {0, 28});
    _methods.put("write_records", new int[] {0, 29});
    _methods.put("write_recordlist", new int[] {0, 30});
    _methods.put("set_record_attribute", new int[] {0, 31});
    _methods.put("set_records_attribute", new int[] {0, 32});
    _methods.put("get_record_attribute", new int[] {0, 33});
    _methods.put("copy", new int[] {0, 34});
    _methods.put("copy_with_id", new int[] {0, 35});
    _methods.put("flush", new int[] {0, 36});
  }

  /**
   * Narrows the reference returned by Servant._this_object to the typed Log through LogHelper.
   */
  public Log _this()
  {
    return LogHelper.narrow(super._this_object());
  }

  /**
   * Same as _this(), but the reference is obtained through the given ORB.
   */
  public Log _this(org.omg.CORBA.ORB orb)
  {
    return LogHelper.narrow(super._this_object(orb));
  }

  @Override
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // Returns a copy, so a caller that alters the array cannot change the shared static ids.
    return __ids.clone();
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
  {
    // An unknown name yields BAD_OPERATION without a minor code, before any argument is read from
    // in.
    int[] index = _methods.get(method);
    if (index == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    // Only index[1], the case number, is used.
    return _invoke(this, index[1], in, rh);
  }

  /**
   * Reads the arguments of operation number method in IDL order, calls obj and writes the reply.
   * Declared user exceptions become exception replies.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(LogOperations obj, int method,
      org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
  {
    // Each case assigns out from createReply or createExceptionReply before its break, and default
    // throws.
    org.omg.CORBA.portable.OutputStream out = null;
    // In every case the arguments are read in IDL parameter order before the call. The reply is
    // created only after the call returns normally, so a user exception thrown by obj switches to
    // createExceptionReply and no normal reply body has been started.
    switch (method)
    {
      case 0: // my_factory
        {
          // The factory goes back as an object reference written by LogMgrHelper, the only item in
          // the reply body.
          org.omg.DsLogAdmin.LogMgr _result = obj.my_factory();
          out = rh.createReply();
          org.omg.DsLogAdmin.LogMgrHelper.write(out, _result);
        }
        break;
      case 1: // id
        {
          int _result = obj.id();
          out = rh.createReply();
          // write_ulong sends the int's 32 bits unchanged, so an id of -1 in Java is 4294967295 on
          // the wire.
          out.write_ulong(_result);
        }
        break;
      case 2: // get_log_qos
        {
          short[] _result = obj.get_log_qos();
          out = rh.createReply();
          org.omg.DsLogAdmin.QoSListHelper.write(out, _result);
        }
        break;
      // The QoS list is read inside the try, but only UnsupportedQoS is caught; a marshalling
      // failure while reading still leaves _invoke.
      case 3: // set_log_qos
        try
        {
          short[] qos = org.omg.DsLogAdmin.QoSListHelper.read(in);
          obj.set_log_qos(qos);
          // A void operation, so the reply has no body after its header.
          out = rh.createReply();
        }
        catch (org.omg.DsLogAdmin.UnsupportedQoS _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.UnsupportedQoSHelper.write(out, _ex);
        }
        break;
      case 4: // get_max_record_life
        {
          long _result = obj.get_max_record_life();
          out = rh.createReply();
          // An unsigned 64-bit result travels in a Java long; values above Long.MAX_VALUE are
          // negative in Java but keep the same bits on the wire.
          out.write_ulonglong(_result);
        }
        break;
      case 5: // set_max_record_life
        {
          // No user exception is declared for this operation, so the case has no try block.
          long life = in.read_ulonglong();
          obj.set_max_record_life(life);
          out = rh.createReply();
        }
        break;
      case 6: // get_max_size
        {
          long _result = obj.get_max_size();
          out = rh.createReply();
          out.write_ulonglong(_result);
        }
        break;
      case 7: // set_max_size
        // InvalidParam raised by obj for an unacceptable size becomes an exception reply written
        // by InvalidParamHelper.
        try
        {
          long size = in.read_ulonglong();
          obj.set_max_size(size);
          out = rh.createReply();
        }
        catch (org.omg.DsLogAdmin.InvalidParam _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidParamHelper.write(out, _ex);
        }
        break;
      case 8: // get_current_size
        {
          long _result = obj.get_current_size();
          out = rh.createReply();
          out.write_ulonglong(_result);
        }
        break;
      case 9: // get_n_records
        {
          long _result = obj.get_n_records();
          out = rh.createReply();
          out.write_ulonglong(_result);
        }
        break;
      case 10: // get_log_full_action
        {
          short _result = obj.get_log_full_action();
          out = rh.createReply();
          // The short is written as an unsigned 16-bit value; -1 in Java goes out as 65535.
          out.write_ushort(_result);
        }
        break;
      case 11: // set_log_full_action
        try
        {
          // read_ushort fills a signed short, so 65535 on the wire arrives as -1.
          short action = in.read_ushort();
          obj.set_log_full_action(action);
          out = rh.createReply();
        }
        catch (org.omg.DsLogAdmin.InvalidLogFullAction _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidLogFullActionHelper.write(out, _ex);
        }
        break;
      case 12: // get_administrative_state
        {
          org.omg.DsLogAdmin.AdministrativeState _result = obj.get_administrative_state();
          out = rh.createReply();
          org.omg.DsLogAdmin.AdministrativeStateHelper.write(out, _result);
        }
        break;
      case 13: // set_administrative_state
        {
          // The enum argument is decoded by its helper before the implementation sees it.
          org.omg.DsLogAdmin.AdministrativeState state = org.omg.DsLogAdmin.AdministrativeStateHelper.read(in);
          obj.set_administrative_state(state);
          out = rh.createReply();
        }
        break;
      case 14: // get_forwarding_state
        {
          org.omg.DsLogAdmin.ForwardingState _result = obj.get_forwarding_state();
          out = rh.createReply();
          org.omg.DsLogAdmin.ForwardingStateHelper.write(out, _result);
        }
        break;
      case 15: // set_forwarding_state
        {
          org.omg.DsLogAdmin.ForwardingState state = org.omg.DsLogAdmin.ForwardingStateHelper.read(in);
          obj.set_forwarding_state(state);
          out = rh.createReply();
        }
        break;
      case 16: // get_operational_state
        {
          org.omg.DsLogAdmin.OperationalState _result = obj.get_operational_state();
          out = rh.createReply();
          org.omg.DsLogAdmin.OperationalStateHelper.write(out, _result);
        }
        break;
      case 17: // get_interval
        {
          org.omg.DsLogAdmin.TimeInterval _result = obj.get_interval();
          out = rh.createReply();
          org.omg.DsLogAdmin.TimeIntervalHelper.write(out, _result);
        }
        break;
      case 18: // set_interval
        // Two user exceptions are declared. Whichever obj throws is written by its own helper into
        // a fresh exception reply.
        try
        {
          org.omg.DsLogAdmin.TimeInterval interval = org.omg.DsLogAdmin.TimeIntervalHelper.read(in);
          obj.set_interval(interval);
          out = rh.createReply();
        }
        catch (org.omg.DsLogAdmin.InvalidTime _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidTimeHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.InvalidTimeInterval _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidTimeIntervalHelper.write(out, _ex);
        }
        break;
      case 19: // get_availability_status
        {
          org.omg.DsLogAdmin.AvailabilityStatus _result = obj.get_availability_status();
          out = rh.createReply();
          org.omg.DsLogAdmin.AvailabilityStatusHelper.write(out, _result);
        }
        break;
      case 20: // get_capacity_alarm_thresholds
        {
          short[] _result = obj.get_capacity_alarm_thresholds();
          out = rh.createReply();
          org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write(out, _result);
        }
        break;
      case 21: // set_capacity_alarm_thresholds
        try
        {
          // The thresholds are read as a short sequence by CapacityAlarmThresholdListHelper before
          // the call.
          short[] threshs = org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read(in);
          obj.set_capacity_alarm_thresholds(threshs);
          out = rh.createReply();
        }
        catch (org.omg.DsLogAdmin.InvalidThreshold _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidThresholdHelper.write(out, _ex);
        }
        break;
      case 22: // get_week_mask
        {
          org.omg.DsLogAdmin.WeekMaskItem[] _result = obj.get_week_mask();
          out = rh.createReply();
          org.omg.DsLogAdmin.WeekMaskHelper.write(out, _result);
        }
        break;
      case 23: // set_week_mask
        // Three user exceptions are declared, each mapped to its own helper, in the order of the
        // throws clause.
        try
        {
          org.omg.DsLogAdmin.WeekMaskItem[] masks = org.omg.DsLogAdmin.WeekMaskHelper.read(in);
          obj.set_week_mask(masks);
          out = rh.createReply();
        }
        catch (org.omg.DsLogAdmin.InvalidTime _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidTimeHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.InvalidTimeInterval _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidTimeIntervalHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.InvalidMask _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidMaskHelper.write(out, _ex);
        }
        break;
      case 24: // query
        try
        {
          String grammar = in.read_string();
          String c = in.read_string();
          // The holder starts with a null value and obj fills it. The reply writes the records
          // first and the iterator second, because out parameters follow the return value.
          org.omg.DsLogAdmin.IteratorHolder i = new org.omg.DsLogAdmin.IteratorHolder();
          org.omg.DsLogAdmin.LogRecord[] _result = obj.query(grammar, c, i);
          out = rh.createReply();
          org.omg.DsLogAdmin.RecordListHelper.write(out, _result);
          org.omg.DsLogAdmin.IteratorHelper.write(out, i.value);
        }
        catch (org.omg.DsLogAdmin.InvalidGrammar _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidGrammarHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.InvalidConstraint _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidConstraintHelper.write(out, _ex);
        }
        break;
      case 25: // retrieve
        {
          long from_time = in.read_ulonglong();
          // Read with read_long, which is signed, unlike the ulong counts elsewhere in this
          // switch.
          int how_many = in.read_long();
          org.omg.DsLogAdmin.IteratorHolder i = new org.omg.DsLogAdmin.IteratorHolder();
          org.omg.DsLogAdmin.LogRecord[] _result = obj.retrieve(from_time, how_many, i);
          out = rh.createReply();
          org.omg.DsLogAdmin.RecordListHelper.write(out, _result);
          // The iterator written here is whatever obj left in i.value, null included.
          org.omg.DsLogAdmin.IteratorHelper.write(out, i.value);
        }
        break;
      case 26: // match
        try
        {
          String grammar = in.read_string();
          String c = in.read_string();
          // The match count is a Java int sent back as an unsigned 32-bit value.
          int _result = obj.match(grammar, c);
          out = rh.createReply();
          out.write_ulong(_result);
        }
        catch (org.omg.DsLogAdmin.InvalidGrammar _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidGrammarHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.InvalidConstraint _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidConstraintHelper.write(out, _ex);
        }
        break;
      case 27: // delete_records
        try
        {
          String grammar = in.read_string();
          String c = in.read_string();
          // The return value is the count reported by obj, written in the same unsigned form as
          // match.
          int _result = obj.delete_records(grammar, c);
          out = rh.createReply();
          out.write_ulong(_result);
        }
        catch (org.omg.DsLogAdmin.InvalidGrammar _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidGrammarHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.InvalidConstraint _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidConstraintHelper.write(out, _ex);
        }
        break;
      case 28: // delete_records_by_id
        {
          // The record ids arrive as one sequence decoded by RecordIdListHelper.
          long[] ids = org.omg.DsLogAdmin.RecordIdListHelper.read(in);
          int _result = obj.delete_records_by_id(ids);
          out = rh.createReply();
          out.write_ulong(_result);
        }
        break;
      case 29: // write_records
        // Each of the four declared exceptions gets its own exception reply. LogOffDuty, for
        // example, is written by LogOffDutyHelper as its repository id alone.
        try
        {
          org.omg.CORBA.Any[] records = org.omg.DsLogAdmin.AnysHelper.read(in);
          obj.write_records(records);
          out = rh.createReply();
        }
        catch (org.omg.DsLogAdmin.LogFull _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogFullHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.LogOffDuty _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogOffDutyHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.LogLocked _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogLockedHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.LogDisabled _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogDisabledHelper.write(out, _ex);
        }
        break;
      case 30: // write_recordlist
        try
        {
          // Unlike write_records, the records arrive as whole LogRecord structs decoded by
          // RecordListHelper.
          org.omg.DsLogAdmin.LogRecord[] list = org.omg.DsLogAdmin.RecordListHelper.read(in);
          obj.write_recordlist(list);
          out = rh.createReply();
        }
        catch (org.omg.DsLogAdmin.LogFull _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogFullHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.LogOffDuty _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogOffDutyHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.LogLocked _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogLockedHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.LogDisabled _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogDisabledHelper.write(out, _ex);
        }
        break;
      case 31: // set_record_attribute
        try
        {
          // The record id is read before the attribute list, matching the parameter order of
          // set_record_attribute.
          long id = in.read_ulonglong();
          org.omg.DsLogAdmin.NVPair[] attr_list = org.omg.DsLogAdmin.NVListHelper.read(in);
          obj.set_record_attribute(id, attr_list);
          out = rh.createReply();
        }
        catch (org.omg.DsLogAdmin.InvalidRecordId _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidRecordIdHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.InvalidAttribute _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidAttributeHelper.write(out, _ex);
        }
        break;
      case 32: // set_records_attribute
        try
        {
          // Two strings are read and then the attribute list; reading them in any other order
          // would misread the stream.
          String grammar = in.read_string();
          String c = in.read_string();
          org.omg.DsLogAdmin.NVPair[] attr_list = org.omg.DsLogAdmin.NVListHelper.read(in);
          int _result = obj.set_records_attribute(grammar, c, attr_list);
          out = rh.createReply();
          out.write_ulong(_result);
        }
        catch (org.omg.DsLogAdmin.InvalidGrammar _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidGrammarHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.InvalidConstraint _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidConstraintHelper.write(out, _ex);
        }
        catch (org.omg.DsLogAdmin.InvalidAttribute _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidAttributeHelper.write(out, _ex);
        }
        break;
      case 33: // get_record_attribute
        try
        {
          long id = in.read_ulonglong();
          // An unknown id is expected to come back as InvalidRecordId, caught below.
          org.omg.DsLogAdmin.NVPair[] _result = obj.get_record_attribute(id);
          out = rh.createReply();
          org.omg.DsLogAdmin.NVListHelper.write(out, _result);
        }
        catch (org.omg.DsLogAdmin.InvalidRecordId _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidRecordIdHelper.write(out, _ex);
        }
        break;
      case 34: // copy
        {
          // No argument is read. The IntHolder starts at 0, obj stores the new log's id in it, and
          // that id is written after the Log reference.
          org.omg.CORBA.IntHolder id = new org.omg.CORBA.IntHolder();
          org.omg.DsLogAdmin.Log _result = obj.copy(id);
          out = rh.createReply();
          org.omg.DsLogAdmin.LogHelper.write(out, _result);
          out.write_ulong(id.value);
        }
        break;
      case 35: // copy_with_id
        try
        {
          // Read as unsigned, so ids above 2147483647 reach obj as negative ints.
          int id = in.read_ulong();
          org.omg.DsLogAdmin.Log _result = obj.copy_with_id(id);
          out = rh.createReply();
          org.omg.DsLogAdmin.LogHelper.write(out, _result);
        }
        catch (org.omg.DsLogAdmin.LogIdAlreadyExists _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.write(out, _ex);
        }
        break;
      case 36: // flush
        try
        {
          // No arguments are read. The reply is empty unless UnsupportedQoS is thrown.
          obj.flush();
          out = rh.createReply();
        }
        catch (org.omg.DsLogAdmin.UnsupportedQoS _ex)
        {
          out = rh.createExceptionReply();
          org.omg.DsLogAdmin.UnsupportedQoSHelper.write(out, _ex);
        }
        break;
      default:
        // Reached only when a number outside 0 to 36 is passed, for example by a derived skeleton.
        // Minor code 2 with COMPLETED_NO reports that no operation ran.
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    return out;
  }
}
