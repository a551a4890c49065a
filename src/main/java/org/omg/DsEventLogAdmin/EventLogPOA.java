/*
 * Server-side skeleton for an event log servant, which must supply both the Log operations and the
 * EventChannel operations. The ORB calls _invoke with an operation name, and the static _methods
 * table maps that name to an interface group and an index. The request then goes to LogPOA's
 * dispatcher for group 1 or to EventChannelPOA's for group 2, each given this servant and the
 * index. The static _invoke at the end writes no reply of its own.
 */
package org.omg.DsEventLogAdmin;

public abstract class EventLogPOA extends org.omg.PortableServer.Servant
                                 implements org.omg.CORBA.portable.InvokeHandler,
                                            EventLogOperations {
  /**
   * Repository ids reported for any POA and object id, most derived first: EventLog, then Log and
   * EventChannel.
   */
  static private final String[] __ids = {
    "IDL:omg.org/DsEventLogAdmin/EventLog:1.0",
    "IDL:omg.org/DsLogAdmin/Log:1.0",
    "IDL:omg.org/CosEventChannelAdmin/EventChannel:1.0"
  };

  /**
   * Uses the checked narrow, so a reference that is not already an EventLog must answer _is_a for
   * the EventLog id or BAD_PARAM is thrown.
   */
  public EventLog _this() {
    return EventLogHelper.narrow(super._this_object());
  }

  public EventLog _this(org.omg.CORBA.ORB orb) {
    return EventLogHelper.narrow(super._this_object(orb));
  }

  public java.lang.String[] _all_interfaces (
                              org.omg.PortableServer.POA poa,
                              byte[] objectId
                              ) {
    return __ids;
  }

  /**
   * Maps a name to {group, index}. The index must match the case numbering inside the target
   * dispatcher: for example, get_max_size {1,6} runs case 6 of LogPOA._invoke.
   */
  private static java.util.Dictionary<java.lang.String,java.lang.Object> _methods =
                  new java.util.Hashtable<java.lang.String,java.lang.Object>();
  static {
    _methods.put("my_factory", new int[] {1,0});
    _methods.put("id", new int[] {1,1});
    _methods.put("get_log_qos", new int[] {1,2});
    _methods.put("set_log_qos", new int[] {1,3});
    _methods.put("get_max_record_life", new int[] {1,4});
    _methods.put("set_max_record_life", new int[] {1,5});
    _methods.put("get_max_size", new int[] {1,6});
    _methods.put("set_max_size", new int[] {1,7});
    _methods.put("get_current_size", new int[] {1,8});
    _methods.put("get_n_records", new int[] {1,9});
    _methods.put("get_log_full_action", new int[] {1,10});
    _methods.put("set_log_full_action", new int[] {1,11});
    _methods.put("get_administrative_state", new int[] {1,12});
    _methods.put("set_administrative_state", new int[] {1,13});
    _methods.put("get_forwarding_state", new int[] {1,14});
    _methods.put("set_forwarding_state", new int[] {1,15});
    _methods.put("get_operational_state", new int[] {1,16});
    _methods.put("get_interval", new int[] {1,17});
    _methods.put("set_interval", new int[] {1,18});
    _methods.put("get_availability_status", new int[] {1,19});
    _methods.put("get_capacity_alarm_thresholds", new int[] {1,20});
    _methods.put("set_capacity_alarm_thresholds", new int[] {1,21});
    _methods.put("get_week_mask", new int[] {1,22});
    _methods.put("set_week_mask", new int[] {1,23});
    _methods.put("query", new int[] {1,24});
    _methods.put("retrieve", new int[] {1,25});
    _methods.put("match", new int[] {1,26});
    _methods.put("delete_records", new int[] {1,27});
    _methods.put("delete_records_by_id", new int[] {1,28});
    _methods.put("write_records", new int[] {1,29});
    _methods.put("write_recordlist", new int[] {1,30});
    _methods.put("set_record_attribute", new int[] {1,31});
    _methods.put("set_records_attribute", new int[] {1,32});
    _methods.put("get_record_attribute", new int[] {1,33});
    _methods.put("copy", new int[] {1,34});
    _methods.put("copy_with_id", new int[] {1,35});
    _methods.put("flush", new int[] {1,36});
    // These three names belong to the EventChannel interface, so they use group 2 and their index
    // starts again at 0; destroy {2,2} runs case 2 of EventChannelPOA._invoke.
    _methods.put("for_consumers", new int[] {2,0});
    _methods.put("for_suppliers", new int[] {2,1});
    _methods.put("destroy", new int[] {2,2});
  }

  /**
   * The dispatchers receive the same request stream and response handler, so argument reading and
   * reply creation happen there, not here.
   */
  public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String method,
                                                      org.omg.CORBA.portable.InputStream __is,
                                                      org.omg.CORBA.portable.ResponseHandler __rh) {
    int[] opsIndex = (int[]) _methods.get(method);
    // Unknown names throw BAD_OPERATION with the default minor code, unlike the default case
    // below, which sets minor code 2 and COMPLETED_NO.
    if (opsIndex == null) throw new org.omg.CORBA.BAD_OPERATION();
    org.omg.CORBA.portable.OutputStream __result = null;
    switch (opsIndex[0]) {
    case 0: // EventLog
      __result = _invoke(this, opsIndex[1], __is, __rh);
      break;
    case 1: // org/omg/DsLogAdmin/Log
      __result = org.omg.DsLogAdmin.LogPOA._invoke(this, opsIndex[1], __is, __rh);
      break;
    case 2: // org/omg/CosEventChannelAdmin/EventChannel
      __result = org.omg.CosEventChannelAdmin.EventChannelPOA._invoke(this, opsIndex[1], __is, __rh);
      break;
    default:
      throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    return __result;
  }
  /**
   * EventLog declares no operations of its own, so nothing is dispatched here.
   * 
   * @param operations
   * 	an 'org.omg.DsEventLogAdmin.EventLogOperations' implementation  
   * @param methodIndex
   *    the index of the method to execute
   * @param __is
   *    the input stream
   * @param __rh
   *    the response handler
   * 
   * @return always null
   */
  public static org.omg.CORBA.portable.OutputStream _invoke( EventLogOperations operations,
                                                              int methodIndex,
                                                              org.omg.CORBA.portable.InputStream __is,
                                                              org.omg.CORBA.portable.ResponseHandler __rh) {
    org.omg.CORBA.portable.OutputStream __result = null;
    return __result;
  }
}
