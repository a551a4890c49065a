/*
 * Skeleton base for the extended request agent, which adds a properties attribute and
 * create_request_proxy to the plain agent's create_request, poll and destroy_request. _invoke
 * reads the first element of an operation's table entry to choose a dispatcher: 0 selects this
 * class's static _invoke, and 1 selects RequestAgentPOA's static _invoke, passing this servant as
 * the plain agent. Each dispatcher unmarshals the arguments, calls the subclass, and writes either
 * a normal reply or a user-exception reply.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty;
import com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidPropertyHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NameValuePairSeqHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.Servant;

public abstract class RequestAgentExPOA
    extends Servant
    implements org.omg.CORBA.portable.InvokeHandler, RequestAgentExOperations
{
  /**
   * The second element must equal the case number inside the chosen dispatcher. For example,
   * "poll" maps to {1, 1}, which is case 1 of RequestAgentPOA._invoke, and the inherited
   * operations keep that class's numbering of 0, 1 and 2.
   */
  private static Dictionary<String, Object> _methods = new Hashtable<String, Object>();

  static
  {
    // Reading the attribute arrives as an operation named with the _get_ prefix.
    _methods.put("_get_properties",
                 new int[]
                 {
                 0, 0});
    _methods.put("create_request_proxy",
                 new int[]
                 {
                 0, 1});
    _methods.put("create_request",
                 new int[]
                 {
                 1, 0});
    _methods.put("poll",
                 new int[]
                 {
                 1, 1});
    _methods.put("destroy_request",
                 new int[]
                 {
                 1, 2});
  }

  public RequestAgentEx _this()
  {
    return RequestAgentExHelper.narrow(super._this_object());
  }

  public RequestAgentEx _this(org.omg.CORBA.ORB orb)
  {
    return RequestAgentExHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }

  public OutputStream _invoke(String operation, InputStream stream, ResponseHandler handler)
  {
    int[] methodId = (int[]) _methods.get(operation);
    if (methodId == null)
      throw new BAD_OPERATION();
    switch (methodId[0])
    {
    case 0:
      return _invoke(this, methodId[1], stream, handler);

    case 1:
      // The inherited operations reuse the base skeleton's unmarshalling code rather than
      // duplicating it here.
      return RequestAgentPOA._invoke(this, methodId[1], stream, handler);
    }
    throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
  }

  public static OutputStream _invoke(
      RequestAgentExOperations $impl, int $method, InputStream in,
      ResponseHandler $rh)
  {
    OutputStream out = null;
    switch ($method)
    {
    // The attribute getter reads no arguments; its result is written into the reply after
    // createReply.
    case 0:
    {
      org.omg.CORBA.NameValuePair $result[] = null;
      $result = $impl.properties();
      out = $rh.createReply();
      NameValuePairSeqHelper.write(out, $result);
      break;
    }

    case 1:
    {
      // The four arguments are read in declaration order, and the recipient is read through
      // ReplyRecipientHelper so the subclass receives a typed stub.
      org.omg.CORBA.Object impl_repository = in.read_Object();
      String host = in.read_string();
      com.borland.vbroker.NativeMessaging.ReplyRecipient reply_recipient = ReplyRecipientHelper.read(
          in);
      org.omg.CORBA.NameValuePair properties[] = NameValuePairSeqHelper.read(
          in);
      try
      {
        RequestProxy $result = null;
        $result = $impl.create_request_proxy(impl_repository, host,
                                               reply_recipient, properties);
        out = $rh.createReply();
        RequestProxyHelper.write(out, $result);
      }
      catch (InvalidProperty pEx1)
      {
        // InvalidProperty is the only declared user exception, so it is marshalled into an
        // exception reply instead of propagating; any other exception escapes to the ORB.
        out = $rh.createExceptionReply();
        InvalidPropertyHelper.write(out, pEx1);
      }
      break;
    }

    default:
      throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
    return out;
  }

  /**
   * The most derived id comes first and the base id second, so type checks succeed for either
   * interface.
   */
  private static String[] __ids = {
      "IDL:borland.com/NativeMessaging/RequestAgentEx:1.0",
      "IDL:borland.com/NativeMessaging/RequestAgent:1.0"};
}
