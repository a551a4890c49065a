/*
 * Server-side skeleton for BasicLogFactory. _invoke looks up an incoming operation name in a table
 * of interface and operation indexes. The static _invoke handles the factory's own operations, and
 * inherited LogMgr operations go to LogMgrPOA._invoke. Each case reads the in parameters from the
 * request stream in declaration order, calls the servant, and writes either a normal reply or a
 * user-exception reply.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;



public abstract class BasicLogFactoryPOA extends org.omg.PortableServer.Servant
 implements BasicLogFactoryOperations, InvokeHandler
{


  // operation name -> { interface index, operation index }
  private static java.util.Dictionary _methods = new java.util.Hashtable ();
  /**
   * The first number picks the handler, 0 for this class and 1 for LogMgrPOA. The second is the
   * case index inside that handler's switch, so both numbers must match the cases they target.
   */
  static
  {
    _methods.put ("create", 
                  new int[]
                  { 0, 0 });
    _methods.put ("create_with_id", 
                  new int[]
                  { 0, 1 });
    _methods.put ("list_logs", 
                  new int[]
                  { 1, 0 });
    _methods.put ("find_log", 
                  new int[]
                  { 1, 1 });
    _methods.put ("list_logs_by_id", 
                  new int[]
                  { 1, 2 });
  }
  private static String[] __ids = {
    "IDL:omg.org/DsLogAdmin/BasicLogFactory:1.0", 
    "IDL:omg.org/DsLogAdmin/LogMgr:1.0"};

  public BasicLogFactory _this() 
  {
    return BasicLogFactoryHelper.narrow(
    super._this_object());
  }

  public BasicLogFactory _this(org.omg.CORBA.ORB orb) 
  {
    return BasicLogFactoryHelper.narrow(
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
    // An unknown operation name raises BAD_OPERATION before any argument is read.
    if (methodInfo == null) throw new BAD_OPERATION ();

    switch (methodInfo[0])
    {
    case 0:
      return BasicLogFactoryPOA._invoke (this, methodInfo[1], input, handler);


    case 1:
      return LogMgrPOA._invoke (this, methodInfo[1], input, handler);

    default: throw new BAD_OPERATION (2, CompletionStatus.COMPLETED_NO);
    }
  }

  public static OutputStream _invoke (BasicLogFactoryOperations _instance, int _method, InputStream input, ResponseHandler handler)
  {
    OutputStream result = null;

    switch (_method)
    {
      case 0:
        // Read order must match the request: the unsigned short first, then the unsigned 64-bit
        // value. Java short and long carry them bit for bit, so large values appear negative.
        short localvar0_full_action = input.read_ushort();
        long current_size = 	input.read_ulonglong();
      try
      {
	// The id is an out parameter: the servant fills the holder, and its value is written after the
	// returned log in the reply.
	org.omg.CORBA.IntHolder localvar0_logId = new org.omg.CORBA.IntHolder();
	org.omg.DsLogAdmin.BasicLog	__result = _instance.create(localvar0_full_action, current_size, localvar0_logId);
	result = handler.createReply();
	org.omg.DsLogAdmin.BasicLogHelper.write(result, __result);
	result.write_ulong(localvar0_logId.value);
      }
      catch (InvalidLogFullAction userexception)
      {
	// The servant call comes before createReply, so a thrown InvalidLogFullAction produces only
	// this exception reply.
	result = handler.createExceptionReply();
	InvalidLogFullActionHelper.write(result, userexception);
      }
        break;

      case 1:
        // create_with_id receives the id first as an in parameter, so its reply carries only the
        // log reference.
        int localvar0_logId = 	input.read_ulong();
        short localvar1_full_action = input.read_ushort();
        long localvar1_current_size = 	input.read_ulonglong();
      try
      {
	org.omg.DsLogAdmin.BasicLog __result = _instance.create_with_id(localvar0_logId, localvar1_full_action, localvar1_current_size);
	result = handler.createReply();
	org.omg.DsLogAdmin.BasicLogHelper.write(result, __result);
      }
      catch (LogIdAlreadyExists userexception)
      {
	result = handler.createExceptionReply();
	LogIdAlreadyExistsHelper.write (result,userexception);
      }
      catch (InvalidLogFullAction userexception)
      {
	result = handler.createExceptionReply();
	InvalidLogFullActionHelper.write (result,userexception);
      }
        break;


      default: throw new BAD_OPERATION (2, CompletionStatus.COMPLETED_NO);
    }

    return result;
  }
}
