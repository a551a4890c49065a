/*
 * Server-side skeleton for TypedConsumerAdmin. The ORB hands each incoming request to _invoke by
 * operation name, and the static _methods table turns that name into an interface index and an
 * operation number. The index selects which skeleton's static _invoke unmarshals the arguments and
 * calls the servant. Only the two typed notification operations are decoded here; everything
 * inherited from the six base interfaces is forwarded to their POA classes with this servant as
 * the target. A concrete subclass supplies the operation bodies.
 */
package org.omg.CosTypedNotifyChannelAdmin;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosNotification.QoSAdminPOA;
import org.omg.CosNotifyChannelAdmin.ConsumerAdminPOA;
import org.omg.CosNotifyComm.NotifySubscribePOA;
import org.omg.CosNotifyFilter.FilterAdminPOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class TypedConsumerAdminPOA extends Servant implements InvokeHandler, TypedConsumerAdminOperations {
public TypedConsumerAdmin _this() {
    return TypedConsumerAdminHelper.narrow(super._this_object());
  }

public TypedConsumerAdmin _this(ORB orb) {
    return TypedConsumerAdminHelper.narrow(super._this_object(orb));
  }

  /**
   * Returns the repository ids from __ids, own id first, so the servant reports every inherited
   * interface it supports.
   */
  @Override
public String[] _all_interfaces(POA poa, byte[] objectId) {
    return __ids;
  }

  /**
   * findings[0] picks the owning interface and findings[1] the operation within it. For example,
   * set_qos maps to {2,1}, so QoSAdminPOA decodes its operation 1.
   */
  public OutputStream _invoke(String method, InputStream input, ResponseHandler handler) {
    int[] findings = _methods.get(method);
    // An unknown operation name raises BAD_OPERATION with no minor code.
    if (findings == null) {
      throw new BAD_OPERATION();
    }
    switch(findings[0]) {
      case 6:
        return org.omg.CosTypedEventChannelAdmin.TypedConsumerAdminPOA._invoke(this, findings[1], input, handler);
      case 5:
        return org.omg.CosEventChannelAdmin.ConsumerAdminPOA._invoke(this, findings[1], input, handler);
      case 4:
        return FilterAdminPOA._invoke(this, findings[1], input, handler);
      case 3:
        return NotifySubscribePOA._invoke(this, findings[1], input, handler);
      case 2:
        return QoSAdminPOA._invoke(this, findings[1], input, handler);
      case 1:
        return ConsumerAdminPOA._invoke(this, findings[1], input, handler);
      case 0:
        return TypedConsumerAdminPOA._invoke(this, findings[1], input, handler);
      // This branch is reached only if a table entry names an index outside 0 to 6.
      default:
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
  }

  /**
   * Decodes the in argument and calls the target. It then builds either a normal reply holding the
   * proxy followed by the out id, or an exception reply when one of the caught user exceptions is
   * thrown. Other exceptions propagate to the caller of this method.
   */
  public static OutputStream _invoke(TypedConsumerAdminOperations target, int num, InputStream input, ResponseHandler handler) {
    org.omg.CORBA.portable.OutputStream out = null;
    switch(num) {
      case 0:
        try {
          String arg0_in = input.read_string();
          // The holder receives the out parameter that the target fills in; its value is written
          // after the result.
          IntHolder id = new IntHolder();
          TypedProxyPullSupplier _result = target.obtain_typed_notification_pull_supplier(arg0_in, id);
          // The reply stream is created only after the call returns, so a thrown exception leaves
          // the reply to createExceptionReply instead.
          out = handler.createReply();
          TypedProxyPullSupplierHelper.write(out, _result);
          out.write_long(id.value);
        } catch (org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported ex) {
          out = handler.createExceptionReply();
          org.omg.CosTypedEventChannelAdmin.InterfaceNotSupportedHelper.write(out, ex);
        } catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded ex) {
          out = handler.createExceptionReply();
          org.omg.CosNotifyChannelAdmin.AdminLimitExceededHelper.write(out, ex);
        }
        break;
      case 1:
        try {
          String arg0_in = null;
          arg0_in = input.read_string();
          IntHolder id = new IntHolder();
          TypedProxyPushSupplier _result = target.obtain_typed_notification_push_supplier(arg0_in, id);
          out = handler.createReply();
          TypedProxyPushSupplierHelper.write(out, _result);
          out.write_long(id.value);
        } catch (org.omg.CosTypedEventChannelAdmin.NoSuchImplementation ex) {
          out = handler.createExceptionReply();
          org.omg.CosTypedEventChannelAdmin.NoSuchImplementationHelper.write(out, ex);
        } catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded ex) {
          out = handler.createExceptionReply();
          org.omg.CosNotifyChannelAdmin.AdminLimitExceededHelper.write(out, ex);
        }
        break;
      default:
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
    return out;
  }

  /**
   * Positions in this list line up with the first number in each _methods entry and with the
   * switch cases in _invoke.
   */
  private static String[] __ids = {
    "IDL:omg.org/CosTypedNotifyChannelAdmin/TypedConsumerAdmin:1.0", 
    "IDL:omg.org/CosNotifyChannelAdmin/ConsumerAdmin:1.0", 
    "IDL:omg.org/CosNotification/QoSAdmin:1.0", 
    "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0", 
    "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0", 
    "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0", 
    "IDL:omg.org/CosTypedEventChannelAdmin/TypedConsumerAdmin:1.0"};

  /**
   * Maps each operation and attribute accessor name to {interface index, operation number}.
   * Attribute reads and writes appear as _get_ and _set_ names; for example, _set_priority_filter
   * is {1,4}, handled by ConsumerAdminPOA as its operation 4.
   */
  private static Dictionary<String, int[]> _methods = new Hashtable<String, int[]>();
  static {
    _methods.put("obtain_typed_notification_pull_supplier", new int[]{0,0});
    _methods.put("obtain_typed_notification_push_supplier", new int[]{0,1});
    _methods.put("_get_MyID", new int[]{1,0});
    _methods.put("_get_MyChannel", new int[]{1,1});
    _methods.put("_get_MyOperator", new int[]{1,2});
    _methods.put("_get_priority_filter", new int[]{1,3});
    _methods.put("_set_priority_filter", new int[]{1,4});
    _methods.put("_get_lifetime_filter", new int[]{1,5});
    _methods.put("_set_lifetime_filter", new int[]{1,6});
    _methods.put("_get_pull_suppliers", new int[]{1,7});
    _methods.put("_get_push_suppliers", new int[]{1,8});
    _methods.put("get_proxy_supplier", new int[]{1,9});
    _methods.put("obtain_notification_pull_supplier", new int[]{1,10});
    _methods.put("obtain_notification_push_supplier", new int[]{1,11});
    _methods.put("destroy", new int[]{1,12});
    _methods.put("get_qos", new int[]{2,0});
    _methods.put("set_qos", new int[]{2,1});
    _methods.put("validate_qos", new int[]{2,2});
    _methods.put("subscription_change", new int[]{3,0});
    _methods.put("add_filter", new int[]{4,0});
    _methods.put("remove_filter", new int[]{4,1});
    _methods.put("get_filter", new int[]{4,2});
    _methods.put("get_all_filters", new int[]{4,3});
    _methods.put("remove_all_filters", new int[]{4,4});
    _methods.put("obtain_push_supplier", new int[]{5,0});
    _methods.put("obtain_pull_supplier", new int[]{5,1});
    _methods.put("obtain_typed_pull_supplier", new int[]{6,0});
    _methods.put("obtain_typed_push_supplier", new int[]{6,1});
  }
}
