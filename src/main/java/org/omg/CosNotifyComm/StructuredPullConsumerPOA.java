/*
 * Server-side dispatch skeleton for a structured pull consumer. A static name table resolves each
 * operation to {group, index}. Group 0 runs the local disconnect operation, and group 1 is
 * forwarded to `NotifyPublishPOA._invoke`. Unknown names and unknown indexes raise
 * `BAD_OPERATION`. Concrete subclasses implement the operations themselves.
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

public abstract class StructuredPullConsumerPOA extends Servant implements InvokeHandler, StructuredPullConsumerOperations {
  /**
   * Reported by `_all_interfaces` regardless of POA or object id; the second entry is the
   * inherited interface served through `NotifyPublishPOA`.
   */
  private static String[] __ids = {"IDL:omg.org/CosNotifyComm/StructuredPullConsumer:1.0", "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0"};

  private static Dictionary<String, Object> _methods = new Hashtable<>();

  static {
    _methods.put("disconnect_structured_pull_consumer", new int[]{0, 0});
    // Group 1, index 0: the index is interpreted by `NotifyPublishPOA`'s switch.
    _methods.put("offer_change", new int[]{1, 0});
  }

  public StructuredPullConsumer _this() {
    return StructuredPullConsumerHelper.narrow(super._this_object());
  }

  public StructuredPullConsumer _this(ORB orb) {
    return StructuredPullConsumerHelper.narrow(super._this_object(orb));
  }

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    return __ids;
  }

  public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
    int[] location = (int[])_methods.get(method);

    if (location == null)
      throw new BAD_OPERATION(); 
    switch (location[0]) {
      case 0:
        return _invoke(this, location[1], _input, handler);
      case 1:
        // Passing `this` works because the class implements the operations interface the inherited
        // dispatcher expects.
        return NotifyPublishPOA._invoke(this, location[1], _input, handler);
    } 
    throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
  }

  /**
   * Method id 0 reads no arguments and answers with an empty reply; any other id fails with minor
   * code 2.
   */
  public static OutputStream _invoke(StructuredPullConsumerOperations _servant, int _methodId, InputStream _input, ResponseHandler _handler) {
    OutputStream _out = null;
    switch (_methodId) {
      case 0:
        _servant.disconnect_structured_pull_consumer();
        _out = _handler.createReply();
        return _out;
    } 
    throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
  }
}
