/*
 * Server-side skeleton base for TypedProxyPushConsumer servants. An incoming request is looked up
 * by operation name in a table and routed to the static _invoke of the POA class that defines that
 * operation. This covers the inherited proxy, push-consumer and typed-consumer operations, which
 * concrete subclasses implement through TypedProxyPushConsumerOperations.
 */
package org.omg.CosTypedEventChannelAdmin;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InvokeHandler;

public abstract class TypedProxyPushConsumerPOA
    extends org.omg.PortableServer.Servant
  implements InvokeHandler, org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumerOperations {
  /**
   * Repository ids reported by _all_interfaces, most derived first. The same array is returned for
   * every POA and object id.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosTypedEventChannelAdmin/TypedProxyPushConsumer:1.0", 
    "IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer:1.0", 
    "IDL:omg.org/CosEventComm/PushConsumer:1.0", 
    "IDL:omg.org/CosTypedEventComm/TypedPushConsumer:1.0"};

  /**
   * Each entry maps an operation name to {group, index}. The group picks the POA class whose
   * _invoke runs the call, and the index is the operation number there. For example,
   * "disconnect_push_consumer" maps to {2, 1}, so PushConsumerPOA._invoke runs its operation 1.
   */
  private static java.util.Dictionary<String,Object> _methods = new java.util.Hashtable<String,Object>();
  static {
    _methods.put("connect_push_supplier", new int[] { 1, 0 });
    _methods.put("push", new int[] { 2, 0 });
    _methods.put("disconnect_push_consumer", new int[] { 2, 1 });
    _methods.put("get_typed_consumer", new int[] { 3, 0 });
  }

  public org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer _this() {
    // Checked narrow, so the servant's own reference is converted through
    // TypedProxyPushConsumerHelper.
    return org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumerHelper.narrow(super._this_object());
  }

  public org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer _this(org.omg.CORBA.ORB orb) {
    return org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumerHelper.narrow(super._this_object(orb));
  }

  public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
    return __ids;
  }

  public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String method, 
      org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler) {
    int[] entry = (int[]) _methods.get(method);
    // Unknown operation names are rejected before any argument is read from the input stream.
    if (entry == null) throw new BAD_OPERATION();
    switch (entry[0]) {
      case 0:
        return _invoke(this, entry[1], _input, handler);
      case 1: {
        return org.omg.CosEventChannelAdmin.ProxyPushConsumerPOA._invoke(this, entry[1], _input, handler);
      }
      case 2: {
        return org.omg.CosEventComm.PushConsumerPOA._invoke(this, entry[1], _input, handler);
      }
      case 3: {
        return org.omg.CosTypedEventComm.TypedPushConsumerPOA._invoke(this, entry[1], _input, handler);
      }
      // Reached only for a group number that has no case here.
      default: throw new BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(
      org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumerOperations target,
      int op, org.omg.CORBA.portable.InputStream _input,
      org.omg.CORBA.portable.ResponseHandler handler)
  {
    return null; }
} // class TypedProxyPushConsumerPOA
