/*
 * Server-side dispatch skeleton for a sequence push supplier. Operation names are mapped to
 * {group, index} pairs. Group 0 is handled locally, and group 1 is passed to
 * `NotifySubscribePOA._invoke`. The only local operation takes no arguments and answers with an
 * empty reply. Subclasses provide the operation bodies.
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
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class SequencePushSupplierPOA extends Servant implements InvokeHandler, SequencePushSupplierOperations {
  /**
   * The first ID is this interface and the second is the inherited one whose calls go to
   * `NotifySubscribePOA`.
   */
  private static String[] __ids = {"IDL:omg.org/CosNotifyComm/SequencePushSupplier:1.0", "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0"};

  private static Dictionary<String, Object> _methods = new Hashtable<>();

  static {
    _methods.put("disconnect_sequence_push_supplier", new int[]{0, 0});
    // Method index 0 here is resolved by `NotifySubscribePOA`'s own numbering, not by this class's
    // switch.
    _methods.put("subscription_change", new int[]{1, 0});
  }

  public SequencePushSupplier _this() {
    return SequencePushSupplierHelper.narrow(super._this_object());
  }

  public SequencePushSupplier _this(ORB orb) {
    return SequencePushSupplierHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    return __ids;
  }

  public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
    int[] location = (int[])_methods.get(method);

    // Unrecognized operation names fail with `BAD_OPERATION` before the input is touched.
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

  /**
   * Only method id 0 is known here; any other id raises `BAD_OPERATION` with minor code 2 and
   * `COMPLETED_NO`.
   */
  public static OutputStream _invoke(SequencePushSupplierOperations _servant, int _methodId, InputStream _input, ResponseHandler _handler) {
    OutputStream _out = null;
    switch (_methodId) {
      case 0:
        _servant.disconnect_sequence_push_supplier();
        _out = _handler.createReply();
        return _out;
    } 
    throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
  }
}
