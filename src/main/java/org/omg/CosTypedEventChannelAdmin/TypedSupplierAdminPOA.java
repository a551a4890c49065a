/*
 * Server-side skeleton base for TypedSupplierAdmin servants. _invoke looks up the operation name.
 * It handles the two typed obtain operations in its own static _invoke and hands the two inherited
 * ones to SupplierAdminPOA. Each typed request reads a string interface name and calls the
 * servant. The reply then carries either the returned proxy reference or the declared user
 * exception.
 */
package org.omg.CosTypedEventChannelAdmin;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InvokeHandler;

public abstract class TypedSupplierAdminPOA
    extends org.omg.PortableServer.Servant
  implements InvokeHandler, org.omg.CosTypedEventChannelAdmin.TypedSupplierAdminOperations {
  /**
   * Repository ids, derived interface first, returned unchanged by _all_interfaces.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosTypedEventChannelAdmin/TypedSupplierAdmin:1.0", 
    "IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0"};

  /**
   * Group 0 entries run in this class's static _invoke, and group 1 entries in SupplierAdminPOA.
   * For example, "obtain_typed_pull_consumer" maps to {0, 1} and reaches case 1 below.
   */
  private static java.util.Dictionary<String,Object> _methods = new java.util.Hashtable<String,Object>();
  static {
    _methods.put("obtain_typed_push_consumer", new int[] { 0, 0 });
    _methods.put("obtain_typed_pull_consumer", new int[] { 0, 1 });
    _methods.put("obtain_push_consumer", new int[] { 1, 0 });
    _methods.put("obtain_pull_consumer", new int[] { 1, 1 });
  }

  public org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin _this() {
    return org.omg.CosTypedEventChannelAdmin.TypedSupplierAdminHelper.narrow(super._this_object());
  }

  public org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin _this(org.omg.CORBA.ORB orb) {
    return org.omg.CosTypedEventChannelAdmin.TypedSupplierAdminHelper.narrow(super._this_object(orb));
  }

  public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
    return __ids;
  }

  public org.omg.CORBA.portable.OutputStream _invoke(java.lang.String method, 
      org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler) {
    int[] entry = (int[]) _methods.get(method);
    if (entry == null) throw new BAD_OPERATION();
    switch (entry[0]) {
      case 0:
        return _invoke(this, entry[1], _input, handler);
      case 1: {
        return org.omg.CosEventChannelAdmin.SupplierAdminPOA._invoke(this, entry[1], _input, handler);
      }
      default: throw new BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);    }
  }

  public static org.omg.CORBA.portable.OutputStream _invoke(
      org.omg.CosTypedEventChannelAdmin.TypedSupplierAdminOperations target,
      int op, org.omg.CORBA.portable.InputStream _input,
      org.omg.CORBA.portable.ResponseHandler handler)
  {
    // Both cases assign this on the normal and the exception path before returning it.
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (op) {
      case 0: { // CosTypedEventChannelAdmin/TypedSupplierAdmin/obtain_typed_push_consumer
        java.lang.String uinterface = _input.read_string();
        org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer _result;
        try {
          {
          // The reply is created only after the servant returns, so a thrown InterfaceNotSupported
          // can still get an exception reply instead. Runtime exceptions from the servant are not
          // caught here and leave _invoke.
          _result = target.obtain_typed_push_consumer(uinterface);
        }
          _out = handler.createReply();
          // A null result goes out as a nil reference. A non-null result that is not an ObjectImpl
          // makes the helper throw BAD_PARAM.
          org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumerHelper.write(_out, _result);
        } catch(org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported ex) {
          _out = handler.createExceptionReply();
          org.omg.CosTypedEventChannelAdmin.InterfaceNotSupportedHelper.write(_out, ex);
        }
        break;
      }

      case 1: { // CosTypedEventChannelAdmin/TypedSupplierAdmin/obtain_typed_pull_consumer
        java.lang.String uinterface = _input.read_string();
        // This operation yields an untyped ProxyPullConsumer and declares NoSuchImplementation,
        // unlike the push operation above.
        org.omg.CosEventChannelAdmin.ProxyPullConsumer _result;
        try {
          {
          _result = target.obtain_typed_pull_consumer(uinterface);
        }
          _out = handler.createReply();
          org.omg.CosEventChannelAdmin.ProxyPullConsumerHelper.write(_out, _result);
        } catch(org.omg.CosTypedEventChannelAdmin.NoSuchImplementation ex) {
          _out = handler.createExceptionReply();
          org.omg.CosTypedEventChannelAdmin.NoSuchImplementationHelper.write(_out, ex);
        }
        break;
      }

      default:
        // An index other than 0 or 1 is reported as not completed, because the servant was never
        // called.
        throw new BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    return _out;
  }
} // class TypedSupplierAdminPOA
