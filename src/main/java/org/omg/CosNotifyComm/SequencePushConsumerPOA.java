/*
 * Server-side dispatch skeleton for a sequence push consumer, which subclasses complete by
 * implementing the operations. A static table maps each operation name to a pair of interface
 * group and method index. The instance `_invoke` looks the name up and sends group 0 to this
 * class's static `_invoke` and group 1 to `NotifyPublishPOA._invoke`. The static `_invoke` decodes
 * arguments from the request stream, calls the servant, and returns a normal or exception reply
 * built by the `ResponseHandler`.
 */
package org.omg.CosNotifyComm;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.DisconnectedHelper;
import org.omg.CosNotification.EventBatchHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class SequencePushConsumerPOA extends Servant implements InvokeHandler, SequencePushConsumerOperations {
  /**
   * Returned by `_all_interfaces`: the most-derived repository ID comes first, then the inherited
   * interface whose operations are routed to `NotifyPublishPOA`.
   */
  private static String[] __ids = {"IDL:omg.org/CosNotifyComm/SequencePushConsumer:1.0", "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0"};

  private static Dictionary<String, Object> _methods = new Hashtable<>();

  static {
    // Each value is {group, method index}; for example "offer_change" maps to {1, 0}, so it runs
    // as method 0 of the inherited dispatcher.
    _methods.put("push_structured_events", new int[]{0, 0});
    _methods.put("disconnect_sequence_push_consumer", new int[]{0, 1});
    _methods.put("offer_change", new int[]{1, 0});
  }

  public SequencePushConsumer _this() {
    return SequencePushConsumerHelper.narrow(super._this_object());
  }

  public SequencePushConsumer _this(ORB orb) {
    return SequencePushConsumerHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    return __ids;
  }

  public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
    int[] location = (int[])_methods.get(method);

    // A name missing from the table raises `BAD_OPERATION` before anything is read from the input.
    if (location == null)
      throw new BAD_OPERATION(); 
    switch (location[0]) {
      case 0:
        return _invoke(this, location[1], _input, handler);
      case 1:
        return NotifyPublishPOA._invoke(this, location[1], _input, handler);
    } 
    // Reached only for a group other than 0 or 1, which no table entry holds.
    throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
  }

  public static OutputStream _invoke(SequencePushConsumerOperations _servant, int _methodId, InputStream _input, ResponseHandler _handler) {
    OutputStream out;
    OutputStream _out = null;
    switch (_methodId) {
      case 0:
        try {
          // A `Disconnected` thrown by the servant is not propagated: it becomes an exception
          // reply carrying the encoded exception.
          _servant.push_structured_events(EventBatchHelper.read(_input));
          out = _handler.createReply();
        } catch (Disconnected $ex) {
          out = _handler.createExceptionReply();
          DisconnectedHelper.write(out, $ex);
        } 
        return out;
      case 1:
        // Takes no arguments and returns nothing, so the reply carries no body.
        _servant.disconnect_sequence_push_consumer();
        _out = _handler.createReply();
        return _out;
    } 
    throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
  }
}
