package org.omg.DsLogAdmin;

/**
 * Server skeleton for LogMgr. Derived skeletons call the static _invoke for the operations they inherit.
 */
public abstract class LogMgrPOA extends org.omg.PortableServer.Servant
  implements LogMgrOperations, org.omg.CORBA.portable.InvokeHandler
{
  private static final String[] __ids = {
    "IDL:omg.org/DsLogAdmin/LogMgr:1.0"};

  // operation name -> {interface index, operation index}; the operation index is the case
  // label of the static _invoke.
  private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<>();
  /**
   * Filled once during class initialization and only read afterwards. The keys must match the
   * operation names clients send.
   */
  static
  {
    _methods.put("list_logs", new int[] {0, 0});
    _methods.put("find_log", new int[] {0, 1});
    _methods.put("list_logs_by_id", new int[] {0, 2});
  }

  public LogMgr _this()
  {
    return LogMgrHelper.narrow(super._this_object());
  }

  public LogMgr _this(org.omg.CORBA.ORB orb)
  {
    return LogMgrHelper.narrow(super._this_object(orb));
  }

  @Override
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // Returns a copy, so callers cannot change the shared id array.
    return __ids.clone();
  }

  public org.omg.CORBA.portable.OutputStream _invoke(String method,
      org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
  {
    int[] index = _methods.get(method);
    // An unknown name fails before anything is read from in.
    if (index == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    // Only the operation index is used; the interface index is not consulted.
    return _invoke(this, index[1], in, rh);
  }

  /**
   * Reads the arguments of operation number method in IDL order, calls obj and writes the reply.
   * Declared user exceptions become exception replies.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(LogMgrOperations obj, int method,
      org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    switch (method)
    {
      case 0: // list_logs
        {
          org.omg.DsLogAdmin.Log[] _result = obj.list_logs();
          // The reply is created only after the servant returns, so an exception from it never
          // follows a started normal reply.
          out = rh.createReply();
          org.omg.DsLogAdmin.LogListHelper.write(out, _result);
        }
        break;
      case 1: // find_log
        {
          // Ids of 2^31 and above arrive as negative ints.
          int id = in.read_ulong();
          org.omg.DsLogAdmin.Log _result = obj.find_log(id);
          out = rh.createReply();
          org.omg.DsLogAdmin.LogHelper.write(out, _result);
        }
        break;
      case 2: // list_logs_by_id
        {
          int[] _result = obj.list_logs_by_id();
          out = rh.createReply();
          org.omg.DsLogAdmin.LogIdListHelper.write(out, _result);
        }
        break;
      default:
        // Reached only for an index with no case. Nothing was read or run, hence COMPLETED_NO.
        throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    return out;
  }
}
