/*
 * Server-side skeleton base for a one-operation callback interface. The POA hands each incoming
 * request to the instance _invoke, which looks the operation name up in a static table and passes
 * the case number to the static _invoke. That method unmarshals the arguments, calls the
 * subclass's reply_available, and returns an empty reply. A subclass supplies only the operation
 * body, and _this turns the servant into a typed reference.
 */
package com.borland.vbroker.NativeMessaging;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.Servant;

public abstract class ReplyRecipientPOA
    extends Servant
    implements org.omg.CORBA.portable.InvokeHandler, ReplyRecipientOperations
{
  /**
   * Maps each operation name to a pair: the first element chooses which skeleton's static
   * dispatcher runs (0 means this class), and the second is the case number inside that
   * dispatcher.
   */
  private static Dictionary<String, Object> _methods = new Hashtable<String, Object>();

  static
  {
    _methods.put("reply_available",
                 new int[]
                 {
                 0, 0});
  }

  public ReplyRecipient _this()
  {
    return ReplyRecipientHelper.narrow(super._this_object());
  }

  public ReplyRecipient _this(org.omg.CORBA.ORB orb)
  {
    return ReplyRecipientHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids;
  }

  public OutputStream _invoke(String operation, InputStream stream, ResponseHandler handler)
  {
    int[] methodId = (int[]) _methods.get(operation);
    // An unrecognised name gives a null lookup and a BAD_OPERATION with no minor code.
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
      ReplyRecipientOperations $impl, int $method, InputStream in,
      ResponseHandler $rh)
  {
    OutputStream out = null;
    switch ($method)
    {
    case 0:

      // Arguments must be read in the order the caller marshalled them (object reference, string,
      // then octet sequence), or the stream is misread.
      org.omg.CORBA.Object p_request = in.read_Object();
      String p_tag = in.read_string();
      byte p_body[] = OctetSequenceHelper.read(in);
      $impl.reply_available(p_request, p_tag, p_body);
      // The reply is created only after reply_available returns, so if the call throws, this
      // method builds no reply; the reply carries no body because the operation has no result.
      out = $rh.createReply();
      break;

    default:
      throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
    return out;
  }

  /**
   * Returned by _all_interfaces for every POA and object id; there is only one entry because no
   * base interface is listed.
   */
  private static String[] __ids = {
      "IDL:borland.com/NativeMessaging/ReplyRecipient:1.0"};
}
