/*
 * Server-side dispatch skeleton for a structured pull supplier. A static table maps operation
 * names to {group, index}. Group 0 covers the blocking pull, the non-blocking try-pull and
 * disconnect. Group 1 is forwarded to `NotifySubscribePOA._invoke`. The static `_invoke` calls the
 * servant and writes the returned event into the reply, or an exception reply when the servant
 * throws `Disconnected`.
 */
package org.omg.CosNotifyComm;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.DisconnectedHelper;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotification.StructuredEventHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class StructuredPullSupplierPOA extends Servant implements InvokeHandler, StructuredPullSupplierOperations {
  /**
   * Most-derived ID first, then the inherited interface whose operation goes to
   * `NotifySubscribePOA`.
   */
  private static String[] __ids = {"IDL:omg.org/CosNotifyComm/StructuredPullSupplier:1.0", "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0"};

  private static Dictionary<String, Object> _methods = new Hashtable<>();

  static {
    // Indexes 0 to 2 select the cases of the static `_invoke` below; for example
    // "try_pull_structured_event" maps to {0, 1}.
    _methods.put("pull_structured_event", new int[]{0, 0});
    _methods.put("try_pull_structured_event", new int[]{0, 1});
    _methods.put("disconnect_structured_pull_supplier", new int[]{0, 2});
    _methods.put("subscription_change", new int[]{1, 0});
  }

  public StructuredPullSupplier _this() {
    return StructuredPullSupplierHelper.narrow(super._this_object());
  }

  public StructuredPullSupplier _this(ORB orb) {
    return StructuredPullSupplierHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    return __ids;
  }

  public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
    int[] location = (int[])_methods.get(method);

    // Unknown names raise `BAD_OPERATION` before any input is read.
    if (location == null)
      throw new BAD_OPERATION(); 
    switch (location[0]) {
      case 0:
        return _invoke(this, location[1], _input, handler);
      case 1:
        return NotifySubscribePOA._invoke(this, location[1], _input, handler);
    } 
    throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
  }

  public static OutputStream _invoke(StructuredPullSupplierOperations _servant, int _methodId, InputStream _input, ResponseHandler _handler) {
    OutputStream __out;
    StructuredEvent $result;
    OutputStream _out = null;
    switch (_methodId) {
      case 0:
        try {
          // The reply is created before the null check. A null event therefore raises `BAD_PARAM`,
          // which the `Disconnected` handler does not catch, so it leaves `_invoke`.
          $result = _servant.pull_structured_event();
          __out = _handler.createReply();
          if ($result == null)
            throw new BAD_PARAM("Invalid array length"); 
          StructuredEventHelper.write(__out, $result);
        } catch (Disconnected $ex) {
          // Replaces any normal reply with an exception reply that carries the encoded
          // `Disconnected`.
          __out = _handler.createExceptionReply();
          DisconnectedHelper.write(__out, $ex);
        } 
        return __out;
      case 1:
        try {
          // The holder starts false and is an out parameter the servant sets to report whether an
          // event was available.
          BooleanHolder has_event = new BooleanHolder();
          $result = _servant.try_pull_structured_event(has_event);
          __out = _handler.createReply();
          if ($result == null)
            throw new BAD_PARAM("Invalid array length"); 
          StructuredEventHelper.write(__out, $result);
          // Written after the event, so the reply body is the event followed by the `has_event`
          // flag, in that order.
          __out.write_boolean(has_event.value);
        } catch (Disconnected $ex) {
          __out = _handler.createExceptionReply();
          DisconnectedHelper.write(__out, $ex);
        } 
        return __out;
      case 2:
        // Reads no arguments and returns an empty reply.
        _servant.disconnect_structured_pull_supplier();
        _out = _handler.createReply();
        return _out;
    } 
    // Any method id other than 0, 1 or 2 ends here with minor code 2 and `COMPLETED_NO`.
    throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
  }
}
