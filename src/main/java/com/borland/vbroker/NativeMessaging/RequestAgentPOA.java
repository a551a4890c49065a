/*
 * Skeleton base for the request agent's three operations: creating a request, polling a group for
 * finished request tags, and destroying a request. The instance _invoke turns an operation name
 * into a case number through a static table, and the static _invoke unmarshals the arguments for
 * that case, calls the subclass, and marshals the result or the declared user exception. The
 * static dispatcher is also called by RequestAgentExPOA, so its case numbers must stay stable.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTagHelper;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmptyHelper;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExistHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.Servant;

public abstract class RequestAgentPOA
    extends Servant
    implements org.omg.CORBA.portable.InvokeHandler, RequestAgentOperations
{
  /**
   * Every entry has 0 as its first element because all three operations are handled by this
   * class's own dispatcher.
   */
  private static Dictionary<String, Object> _methods = new Hashtable<String, Object>();

  static
  {
    _methods.put("create_request",
                 new int[]
                 {
                 0, 0});
    _methods.put("poll",
                 new int[]
                 {
                 0, 1});
    _methods.put("destroy_request",
                 new int[]
                 {
                 0, 2});
  }

  public RequestAgent _this()
  {
    return RequestAgentHelper.narrow(super._this_object());
  }

  public RequestAgent _this(org.omg.CORBA.ORB orb)
  {
    return RequestAgentHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }

  public OutputStream _invoke(String operation, InputStream stream, ResponseHandler handler)
  {
    int[] methodId = (int[]) _methods.get(operation);
    // A name that is absent from the table, such as an attribute getter this interface lacks,
    // raises BAD_OPERATION.
    if (methodId == null)
      throw new BAD_OPERATION();
    switch (methodId[0])
    {
    case 0:
      return _invoke(this, methodId[1], stream, handler);
    }
    throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
  }

  public static OutputStream _invoke(
      RequestAgentOperations $impl, int $method, InputStream in,
      ResponseHandler $rh)
  {
    OutputStream out = null;
    switch ($method)
    {
    case 0:
    {
      // The request description is a structure unmarshalled as a whole by its helper; the created
      // request is returned as a generic object reference.
      com.borland.vbroker.NativeMessaging.RequestDesc request_desc = RequestDescHelper.read(
          in);
      try
      {
        org.omg.CORBA.Object $result = null;
        $result = $impl.create_request(request_desc);
        out = $rh.createReply();
        out.write_Object($result);
      }
      catch (DuplicatedRequestTag pEx1)
      {
        out = $rh.createExceptionReply();
        // A duplicated tag is reported to the caller as a user-exception reply instead of a system
        // exception.
        DuplicatedRequestTagHelper.write(out, pEx1);
      }
      break;
    }

    case 1:
    {
      String polling_group = in.read_string();
      // An IDL unsigned long maps to a Java int, so counts above Integer.MAX_VALUE arrive
      // negative; for example, 4294967295 reads as -1.
      int max_requests = in.read_ulong();
      boolean wait_for_all = in.read_boolean();
      try
      {
        // The result is a sequence of request tags, each an octet array, which is why the type is
        // a two-dimensional byte array.
        byte $result[][] = null;
        $result = $impl.poll(polling_group, max_requests, wait_for_all);
        out = $rh.createReply();
        RequestTagSeqHelper.write(out, $result);
      }
      catch (PollingGroupIsEmpty pEx2)
      {
        // PollingGroupIsEmpty is the only failure of poll that becomes an exception reply.
        out = $rh.createExceptionReply();
        PollingGroupIsEmptyHelper.write(out, pEx2);
      }
      break;
    }

    case 2:
    {
      // destroy_request returns nothing, so on success the reply has no body.
      org.omg.CORBA.Object request_proxy = in.read_Object();
      try
      {
        $impl.destroy_request(request_proxy);
        out = $rh.createReply();
      }
      catch (RequestNotExist pEx3)
      {
        out = $rh.createExceptionReply();
        RequestNotExistHelper.write(out, pEx3);
      }
      break;
    }

    default:
      // Reachable only through the shared static entry point with a case number outside 0 to 2;
      // COMPLETED_NO tells the caller that nothing was executed.
      throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
    return out;
  }

  /**
   * The only entry is this interface's own repository id, which is returned for any object id.
   */
  private static String[] __ids = {
      "IDL:borland.com/NativeMessaging/RequestAgent:1.0"};
}
