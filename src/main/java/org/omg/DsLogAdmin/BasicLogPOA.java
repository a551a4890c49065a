/*
 * Server-side skeleton for BasicLog. The incoming operation name is looked up in a table, and
 * destroy is handled by the static _invoke here. Every other name is forwarded with its index to
 * LogPOA._invoke, which serves the inherited Log operations. _all_interfaces reports both the
 * BasicLog and Log repository ids.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;



public abstract class BasicLogPOA extends org.omg.PortableServer.Servant
 implements BasicLogOperations, InvokeHandler
{


  // operation name -> { interface index, operation index }
  private static java.util.Dictionary _methods = new java.util.Hashtable ();
  /**
   * Only destroy maps to interface 0. The other entries map to interface 1 with indexes 0 to 36.
   * Each index must equal the case for that operation in LogPOA._invoke, because the number alone
   * selects the code that runs.
   */
  static
  {
    _methods.put ("destroy", 
                  new int[]
                  { 0, 0 });
    _methods.put ("my_factory", 
                  new int[]
                  { 1, 0 });
    _methods.put ("id", 
                  new int[]
                  { 1, 1 });
    _methods.put ("get_log_qos", 
                  new int[]
                  { 1, 2 });
    _methods.put ("set_log_qos", 
                  new int[]
                  { 1, 3 });
    _methods.put ("get_max_record_life", 
                  new int[]
                  { 1, 4 });
    _methods.put ("set_max_record_life", 
                  new int[]
                  { 1, 5 });
    _methods.put ("get_max_size", 
                  new int[]
                  { 1, 6 });
    _methods.put ("set_max_size", 
                  new int[]
                  { 1, 7 });
    _methods.put ("get_current_size", 
                  new int[]
                  { 1, 8 });
    _methods.put ("get_n_records", 
                  new int[]
                  { 1, 9 });
    _methods.put ("get_log_full_action", 
                  new int[]
                  { 1, 10 });
    _methods.put ("set_log_full_action", 
                  new int[]
                  { 1, 11 });
    _methods.put ("get_administrative_state", 
                  new int[]
                  { 1, 12 });
    _methods.put ("set_administrative_state", 
                  new int[]
                  { 1, 13 });
    _methods.put ("get_forwarding_state", 
                  new int[]
                  { 1, 14 });
    _methods.put ("set_forwarding_state", 
                  new int[]
                  { 1, 15 });
    _methods.put ("get_operational_state", 
                  new int[]
                  { 1, 16 });
    _methods.put ("get_interval", 
                  new int[]
                  { 1, 17 });
    _methods.put ("set_interval", 
                  new int[]
                  { 1, 18 });
    _methods.put ("get_availability_status", 
                  new int[]
                  { 1, 19 });
    _methods.put ("get_capacity_alarm_thresholds", 
                  new int[]
                  { 1, 20 });
    _methods.put ("set_capacity_alarm_thresholds", 
                  new int[]
                  { 1, 21 });
    _methods.put ("get_week_mask", 
                  new int[]
                  { 1, 22 });
    _methods.put ("set_week_mask", 
                  new int[]
                  { 1, 23 });
    _methods.put ("query", 
                  new int[]
                  { 1, 24 });
    _methods.put ("retrieve", 
                  new int[]
                  { 1, 25 });
    _methods.put ("match", 
                  new int[]
                  { 1, 26 });
    _methods.put ("delete_records", 
                  new int[]
                  { 1, 27 });
    _methods.put ("delete_records_by_id", 
                  new int[]
                  { 1, 28 });
    _methods.put ("write_records", 
                  new int[]
                  { 1, 29 });
    _methods.put ("write_recordlist", 
                  new int[]
                  { 1, 30 });
    _methods.put ("set_record_attribute", 
                  new int[]
                  { 1, 31 });
    _methods.put ("set_records_attribute", 
                  new int[]
                  { 1, 32 });
    _methods.put ("get_record_attribute", 
                  new int[]
                  { 1, 33 });
    _methods.put ("copy", 
                  new int[]
                  { 1, 34 });
    _methods.put ("copy_with_id", 
                  new int[]
                  { 1, 35 });
    _methods.put ("flush", 
                  new int[]
                  { 1, 36 });
  }
  /**
   * The most derived interface is listed first, followed by the inherited Log id.
   */
  private static String[] __ids = {
    "IDL:omg.org/DsLogAdmin/BasicLog:1.0", 
    "IDL:omg.org/DsLogAdmin/Log:1.0"};

  /**
   * Obtains the object reference for this servant and narrows it to BasicLog; the overload taking
   * an ORB does the same against that ORB.
   */
  public BasicLog _this() 
  {
    return BasicLogHelper.narrow(
    super._this_object());
  }

  public BasicLog _this(org.omg.CORBA.ORB orb) 
  {
    return BasicLogHelper.narrow(
    super._this_object(orb));
  }

  @Override
  public java.lang.String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }

  public OutputStream _invoke (String method, InputStream input, ResponseHandler handler)
  {
    int[] methodInfo = (int[]) _methods.get (method);
    // An unknown name raises BAD_OPERATION without reading any arguments.
    if (methodInfo == null) throw new BAD_OPERATION ();

    // A table entry with an interface index other than 0 or 1 would reach the default branch and
    // raise BAD_OPERATION with minor code 2 and COMPLETED_NO.
    switch (methodInfo[0])
    {
    case 0:
      return BasicLogPOA._invoke (this, methodInfo[1], input, handler);


    case 1:
      return LogPOA._invoke (this, methodInfo[1], input, handler);

    default: throw new BAD_OPERATION (2, CompletionStatus.COMPLETED_NO);
    }
  }

  /**
   * Takes the servant through its Operations interface so that it can be dispatched by index from
   * outside this class. destroy has no arguments or result, so its reply is empty.
   */
  public static OutputStream _invoke (BasicLogOperations _instance, int _method, InputStream input, ResponseHandler handler)
  {
    OutputStream result = null;

    switch (_method)
    {
      case 0:
        // The reply is created only after destroy returns, so if destroy throws, this method
        // produces no normal reply.
        _instance.destroy();
        result = handler.createReply();
        break;


      // Any index other than 0 is rejected as not completed.
      default: throw new BAD_OPERATION (2, CompletionStatus.COMPLETED_NO);
    }

    return result;
  }
}
