/*
 * Server-side skeleton for TypedSupplierAdmin: a servant subclass implements the operations, and
 * _invoke routes each incoming request by its operation name. The name is looked up in _methods,
 * giving a group that picks which interface's static _invoke decodes the arguments, and an
 * operation index within that interface. Groups 1 to 6 hand off to the POA classes of the
 * inherited interfaces. Only group 0, the two typed notification operations, is decoded here.
 * _all_interfaces reports the repository ids of this type and the interfaces it inherits.
 */
package org.omg.CosTypedNotifyChannelAdmin;

abstract public class TypedSupplierAdminPOA extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler,
	TypedSupplierAdminOperations
{
  /**
   * The most-derived id comes first, followed by the inherited interfaces; _all_interfaces returns
   * this array itself, not a copy.
   */
  private static String[] __ids = {
	"IDL:omg.org/CosTypedNotifyChannelAdmin/TypedSupplierAdmin:1.0",
	"IDL:omg.org/CosNotifyChannelAdmin/SupplierAdmin:1.0",
	"IDL:omg.org/CosNotification/QoSAdmin:1.0",
	"IDL:omg.org/CosNotifyComm/NotifyPublish:1.0",
	"IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0",
	"IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0",
	"IDL:omg.org/CosTypedEventChannelAdmin/TypedSupplierAdmin:1.0"};


  // operation name -> {interface group, operation index within that interface's POA}
  private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<> ();
  static { _methods.put ("obtain_typed_notification_push_consumer", new int[] {0, 0});
  _methods.put ("obtain_typed_notification_pull_consumer", new int[] {0, 1});
  _methods.put ("_get_MyID", new int[] {1, 0});
  _methods.put ("_get_MyChannel", new int[] {1, 1});
  _methods.put ("_get_MyOperator", new int[] {1, 2});
  _methods.put ("_get_pull_consumers", new int[] {1, 3});
  _methods.put ("_get_push_consumers", new int[] {1, 4});
  _methods.put ("get_proxy_consumer", new int[] {1, 5});
  _methods.put ("obtain_notification_pull_consumer", new int[] {1, 6});
  _methods.put ("obtain_notification_push_consumer", new int[] {1, 7});
  _methods.put ("destroy", new int[] {1, 8});
  _methods.put ("get_qos", new int[] {2, 0});
  _methods.put ("set_qos", new int[] {2, 1});
  _methods.put ("validate_qos", new int[] {2, 2});
  _methods.put ("offer_change", new int[] {3, 0});
  _methods.put ("add_filter", new int[] {4, 0});
  _methods.put ("remove_filter", new int[] {4, 1});
  _methods.put ("get_filter", new int[] {4, 2});
  _methods.put ("get_all_filters", new int[] {4, 3});
  _methods.put ("remove_all_filters", new int[] {4, 4});
  _methods.put ("obtain_push_consumer", new int[] {5, 0});
  _methods.put ("obtain_pull_consumer", new int[] {5, 1});
  // Example: a request named obtain_typed_push_consumer maps to {6, 0}, so _invoke calls the
  // CosTypedEventChannelAdmin TypedSupplierAdminPOA dispatcher with operation 0.
  _methods.put ("obtain_typed_push_consumer", new int[] {6, 0});
  _methods.put ("obtain_typed_pull_consumer", new int[] {6, 1}); }


     public TypedSupplierAdmin _this ()
     {
       // Gets the servant's object reference and narrows it with the checked form, so the
       // reference must report the TypedSupplierAdmin id.
       return TypedSupplierAdminHelper.narrow(super._this_object());
     }

     public TypedSupplierAdmin _this (org.omg.CORBA.ORB orb)
     {
       // Same as _this(), but _this_object works through the given ORB.
       return TypedSupplierAdminHelper.narrow(super._this_object(orb));
     }

     public java.lang.String[] _all_interfaces (org.omg.PortableServer.POA poa,
					      byte[] objectId)
     {
       return __ids;
     }

     public org.omg.CORBA.portable.OutputStream _invoke (java.lang.String method,
						 org.omg.CORBA.portable.InputStream _input,
						 org.omg.CORBA.portable.ResponseHandler handler)
     {
       // An unknown operation name yields null here and is rejected with BAD_OPERATION before any
       // argument is read.
       int[] __method = (int[])_methods.get (method);
       if (__method == null)
	 throw new org.omg.CORBA.BAD_OPERATION ();

       switch (__method[0])
 {
   case 0:  // CosTypedNotifyChannelAdmin/TypedSupplierAdmin
     {
       return _invoke (this, __method[1], _input, handler);
     }

   case 1:  // CosNotifyChannelAdmin/SupplierAdmin
     {
       return org.omg.CosNotifyChannelAdmin.SupplierAdminPOA._invoke (this, __method[1], _input, handler);
     }

   case 2:  // CosNotification/QoSAdmin
     {
       return org.omg.CosNotification.QoSAdminPOA._invoke (this, __method[1], _input, handler);
     }

   case 3:  // CosNotifyComm/NotifyPublish
     {
       return org.omg.CosNotifyComm.NotifyPublishPOA._invoke (this, __method[1], _input, handler);
     }

   case 4:  // CosNotifyFilter/FilterAdmin
     {
       return org.omg.CosNotifyFilter.FilterAdminPOA._invoke (this, __method[1], _input, handler);
     }

   case 5:  // CosEventChannelAdmin/SupplierAdmin
     {
       return org.omg.CosEventChannelAdmin.SupplierAdminPOA._invoke (this, __method[1], _input, handler);
     }

   case 6:  // CosTypedEventChannelAdmin/TypedSupplierAdmin
     {
       return org.omg.CosTypedEventChannelAdmin.TypedSupplierAdminPOA._invoke (this, __method[1], _input, handler);
     }

 default:
     // Every table entry has a group from 0 to 6, so this throws only for an entry with no
     // matching case; the request is reported as not started.
     throw new org.omg.CORBA.BAD_OPERATION (2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
 }
     }

     /**
      * Takes the operations interface rather than the servant class, matching the static
      * dispatchers of the other POA classes called above; method is the second element of a
      * _methods entry.
      */
     public static org.omg.CORBA.portable.OutputStream _invoke (TypedSupplierAdminOperations this_object, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
     {
 org.omg.CORBA.portable.OutputStream _output = null;
 switch (method)
   {
     case 0: // CosTypedNotifyChannelAdmin/TypedSupplierAdmin/obtain_typed_notification_push_consumer
       {
	 try {
	   java.lang.String interface_key = _input.read_string ();
	   // proxy_index is an out parameter: the implementation fills the holder, and its value is
	   // written after the proxy reference in the reply.
	   org.omg.CORBA.IntHolder proxy_index = new org.omg.CORBA.IntHolder ();

	   org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushConsumer _result = this_object.obtain_typed_notification_push_consumer (interface_key, proxy_index);
	   // The normal reply is created only after the call returns, so a user exception caught below
	   // starts an exception reply instead.
	   _output = handler.createReply();
	   org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushConsumerHelper.write(_output, _result);
	   _output.write_long (proxy_index.value);
	 } catch (org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported ex) {
	   // Only the two declared user exceptions become exception replies; any other exception from
	   // the call propagates out of _invoke.
	   _output = handler.createExceptionReply ();
	   org.omg.CosTypedEventChannelAdmin.InterfaceNotSupportedHelper.write (_output, ex);
	 } catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded ex) {
	   _output = handler.createExceptionReply ();
	   org.omg.CosNotifyChannelAdmin.AdminLimitExceededHelper.write (_output, ex);
	 }
	 break;
       }

     case 1: // CosTypedNotifyChannelAdmin/TypedSupplierAdmin/obtain_typed_notification_pull_consumer
       {
	 try {
	   java.lang.String interface_key = _input.read_string ();
	   org.omg.CORBA.IntHolder proxy_index = new org.omg.CORBA.IntHolder ();

	   org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumer _result = this_object.obtain_typed_notification_pull_consumer (interface_key, proxy_index);
	   _output = handler.createReply();
	   org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerHelper.write(_output, _result);
	   _output.write_long (proxy_index.value);
	 } catch (org.omg.CosTypedEventChannelAdmin.NoSuchImplementation ex) {
	   // The pull form declares NoSuchImplementation instead of InterfaceNotSupported; otherwise
	   // the flow matches case 0.
	   _output = handler.createExceptionReply ();
	   org.omg.CosTypedEventChannelAdmin.NoSuchImplementationHelper.write (_output, ex);
	 } catch (org.omg.CosNotifyChannelAdmin.AdminLimitExceeded ex) {
	   _output = handler.createExceptionReply ();
	   org.omg.CosNotifyChannelAdmin.AdminLimitExceededHelper.write (_output, ex);
	 }
	 break;
       }

   default:
       throw new org.omg.CORBA.BAD_OPERATION (2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
   }
 // Handed back to the caller holding either the normal reply or the exception reply built above.
 return _output;
     }


}
