/*
 * Server-side skeleton for the event log factory. A servant subclasses it and supplies the
 * operations, and the ORB calls _invoke with an operation name and a request stream. _invoke looks
 * the name up in the static _methods table and hands the servant to the matching static
 * dispatcher: this class's own dispatcher for create and create_with_id, the LogMgr skeleton for
 * the log listing calls, or the ConsumerAdmin skeleton for the supplier calls. Each dispatcher
 * reads the arguments in wire order, calls the servant and writes either a normal reply or an
 * exception reply.
 */
package org.omg.DsEventLogAdmin;

public abstract class EventLogFactoryPOA extends org.omg.PortableServer.Servant
                                 implements org.omg.CORBA.portable.InvokeHandler,
                                            EventLogFactoryOperations {
  /**
   * Repository ids reported by _all_interfaces, most derived first; the POA and object id
   * arguments do not change the answer.
   */
  static private final String[] __ids = {
    "IDL:omg.org/DsEventLogAdmin/EventLogFactory:1.0",
    "IDL:omg.org/DsLogAdmin/LogMgr:1.0",
    "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"
  };

  /**
   * Uses the checked narrow, so a reference that is not already an EventLogFactory must answer
   * _is_a for the EventLogFactory id or BAD_PARAM is thrown.
   */
  public EventLogFactory _this() {
    return EventLogFactoryHelper.narrow(super._this_object());
  }

  public EventLogFactory _this(org.omg.CORBA.ORB orb) {
    return EventLogFactoryHelper.narrow(super._this_object(orb));
  }

  public java.lang.String[] _all_interfaces (
                              org.omg.PortableServer.POA poa,
                              byte[] objectId
                              ) {
    return __ids;
  }

  /**
   * Maps an operation name to {group, index}: group 0 goes to this class's static _invoke, 1 to
   * LogMgrPOA and 2 to ConsumerAdminPOA, and the index picks the case inside that dispatcher. For
   * example, find_log {1,1} runs case 1 of LogMgrPOA._invoke.
   */
  private static java.util.Dictionary<java.lang.String,java.lang.Object> _methods =
                  new java.util.Hashtable<java.lang.String,java.lang.Object>();
  static {
    _methods.put("create", new int[] {0,0});
    _methods.put("create_with_id", new int[] {0,1});
    _methods.put("list_logs", new int[] {1,0});
    _methods.put("find_log", new int[] {1,1});
    _methods.put("list_logs_by_id", new int[] {1,2});
    _methods.put("obtain_push_supplier", new int[] {2,0});
    _methods.put("obtain_pull_supplier", new int[] {2,1});
  }

  public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String method,
                                                      org.omg.CORBA.portable.InputStream __is,
                                                      org.omg.CORBA.portable.ResponseHandler __rh) {
    int[] opsIndex = (int[]) _methods.get(method);
    // A name missing from the table fails with BAD_OPERATION before any argument is read.
    if (opsIndex == null) throw new org.omg.CORBA.BAD_OPERATION();
    org.omg.CORBA.portable.OutputStream __result = null;
    switch (opsIndex[0]) {
    case 0: // EventLogFactory
      __result = _invoke(this, opsIndex[1], __is, __rh);
      break;
    case 1: // LogMgr
      __result = org.omg.DsLogAdmin.LogMgrPOA._invoke(this, opsIndex[1], __is, __rh);
      break;
    case 2: // org/omg/CosEventChannelAdmin/ConsumerAdmin
      __result = org.omg.CosEventChannelAdmin.ConsumerAdminPOA._invoke(this, opsIndex[1], __is, __rh);
      break;
    default:
      throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    return __result;
  }
  
  /**
   * Dispatch an EventLogFactory operation to its implementation
   * 
   * @param operations
   * 	an 'org.omg.DsEventLogAdmin.EventLogFactoryOperations' implementation  
   * @param methodIndex
   *    the index of the method to execute
   * @param __is
   *    the input stream
   * @param __rh
   *    the response handler
   * 
   * @return the reply stream
   */
  public static org.omg.CORBA.portable.OutputStream _invoke( EventLogFactoryOperations operations,
                                                              int methodIndex,
                                                              org.omg.CORBA.portable.InputStream __is,
                                                              org.omg.CORBA.portable.ResponseHandler __rh) {
    org.omg.CORBA.portable.OutputStream __result = null;
    EventLog __ret;
    switch(methodIndex) {
      case 0: /*create*/ 
        try {
          // Arguments are read in the same order the stub writes them. The IDL unsigned short
          // arrives in a signed Java short, so a record life above 32767 reads as negative.
          short max_record_life = __is.read_ushort();
          long max_size = __is.read_ulonglong();
          short[] capacity_alarm_thresholds = org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read(__is);
          // The id is an out parameter: the servant fills the holder, and its value is written
          // after the EventLog reference, which is the order the stub's create reads it back.
          org.omg.CORBA.IntHolder id = new org.omg.CORBA.IntHolder();
          __ret = operations.create(max_record_life, max_size, capacity_alarm_thresholds, id);
          __result = __rh.createReply();
          org.omg.DsEventLogAdmin.EventLogHelper.write(__result, __ret);
          __result.write_ulong(id.value);
        }
        catch (org.omg.DsLogAdmin.InvalidLogFullAction ex) {
          // A declared user exception switches to an exception reply marshalled by its helper; any
          // other exception leaves this method unhandled.
          __result = __rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidLogFullActionHelper.write(__result, ex); 
        }
        catch (org.omg.DsLogAdmin.InvalidThreshold ex) {
          __result = __rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidThresholdHelper.write(__result, ex); 
        }
      break; 
      
      case 1: /*create_with_id*/ 
        try {
          // Here the caller picks the id, so it comes first on the wire, and LogIdAlreadyExists is
          // an extra declared exception.
          int id = __is.read_ulong();
          short max_record_life = __is.read_ushort();
          long max_size = __is.read_ulonglong();
          short[] capacity_alarm_thresholds = org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read(__is);
          __ret = operations.create_with_id(id, max_record_life, max_size, capacity_alarm_thresholds);
          __result = __rh.createReply();
          org.omg.DsEventLogAdmin.EventLogHelper.write(__result, __ret);
        }
        catch (org.omg.DsLogAdmin.LogIdAlreadyExists ex) {
          __result = __rh.createExceptionReply();
          org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.write(__result, ex); 
        }
        catch (org.omg.DsLogAdmin.InvalidLogFullAction ex) {
          __result = __rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidLogFullActionHelper.write(__result, ex); 
        }
        catch (org.omg.DsLogAdmin.InvalidThreshold ex) {
          __result = __rh.createExceptionReply();
          org.omg.DsLogAdmin.InvalidThresholdHelper.write(__result, ex); 
        }
      break; 

      default :
        // An index other than 0 or 1 is reported as BAD_OPERATION with minor code 2 and completion
        // status COMPLETED_NO.
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    return __result;
  }
}
