/*
 * Server-side skeleton that turns incoming ConsumerAdmin requests into calls on a
 * ConsumerAdminOperations implementation. The instance _invoke looks the operation name up in
 * _methods to get an interface index and an operation index. It then hands the request to the
 * static _invoke of this class or of an inherited interface's POA, which reads the arguments,
 * calls the method and writes the reply.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "ConsumerAdmin".
 */

public abstract class ConsumerAdminPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosNotifyChannelAdmin.ConsumerAdminOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	/**
	 * Attribute reads and writes use _get_ and _set_ prefixed names. The first index picks the POA
	 * class in the switch of _invoke and the second picks the case in that class's static _invoke,
	 * so a new operation needs matching entries in both places.
	 */
	static
	{
		_methods.put("_get_MyID", new int[] { 0, 0 });
		_methods.put("_get_MyChannel", new int[] { 0, 1 });
		_methods.put("_get_MyOperator", new int[] { 0, 2 });
		_methods.put("_get_priority_filter", new int[] { 0, 3 });
		_methods.put("_set_priority_filter", new int[] { 0, 4 });
		_methods.put("_get_lifetime_filter", new int[] { 0, 5 });
		_methods.put("_set_lifetime_filter", new int[] { 0, 6 });
		_methods.put("_get_pull_suppliers", new int[] { 0, 7 });
		_methods.put("_get_push_suppliers", new int[] { 0, 8 });
		_methods.put("get_proxy_supplier", new int[] { 0, 9 });
		_methods.put("obtain_notification_pull_supplier", new int[] { 0, 10 });
		_methods.put("obtain_notification_push_supplier", new int[] { 0, 11 });
		_methods.put("destroy", new int[] { 0, 12 });
		_methods.put("get_qos", new int[] { 1, 0 });
		_methods.put("set_qos", new int[] { 1, 1 });
		_methods.put("validate_qos", new int[] { 1, 2 });
		_methods.put("add_filter", new int[] { 2, 0 });
		_methods.put("remove_filter", new int[] { 2, 1 });
		_methods.put("get_filter", new int[] { 2, 2 });
		_methods.put("get_all_filters", new int[] { 2, 3 });
		_methods.put("remove_all_filters", new int[] { 2, 4 });
		_methods.put("obtain_push_supplier", new int[] { 3, 0 });
		_methods.put("obtain_pull_supplier", new int[] { 3, 1 });
		_methods.put("subscription_change", new int[] { 4, 0 });
	}
	/**
	 * Repository ids of this interface and the ones it inherits, most derived first.
	 */
	private static final String[] ids = {"IDL:omg.org/CosNotifyChannelAdmin/ConsumerAdmin:1.0", "IDL:omg.org/CosNotification/QoSAdmin:1.0", "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0", "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0", "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0"};
	public org.omg.CosNotifyChannelAdmin.ConsumerAdmin _this()
	{
		org.omg.CORBA.Object __o = _this_object() ;
		// Narrowing turns the generic reference into a typed ConsumerAdmin; the overload below
		// obtains the reference through the given ORB.
		org.omg.CosNotifyChannelAdmin.ConsumerAdmin __r = org.omg.CosNotifyChannelAdmin.ConsumerAdminHelper.narrow(__o);
		return __r;
	}
	public org.omg.CosNotifyChannelAdmin.ConsumerAdmin _this(org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb) ;
		org.omg.CosNotifyChannelAdmin.ConsumerAdmin __r = org.omg.CosNotifyChannelAdmin.ConsumerAdminHelper.narrow(__o);
		return __r;
	}
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		// Unknown names fail with BAD_OPERATION before any argument is read.
		int[] method = _methods.get(opName);
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		switch (method[0])
		{
			case 0:
				return org.omg.CosNotifyChannelAdmin.ConsumerAdminPOA._invoke(this, method[1], _input, handler);
			case 1:
				return org.omg.CosNotification.QoSAdminPOA._invoke(this, method[1], _input, handler);
			case 2:
				return org.omg.CosNotifyFilter.FilterAdminPOA._invoke(this, method[1], _input, handler);
			case 3:
				return org.omg.CosEventChannelAdmin.ConsumerAdminPOA._invoke(this, method[1], _input, handler);
			case 4:
				return org.omg.CosNotifyComm.NotifySubscribePOA._invoke(this, method[1], _input, handler);
			default:
				// With the table above this branch is not reached, since only interface indices 0
				// to 4 are stored.
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosNotifyChannelAdmin.ConsumerAdminOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		// Each case leaves _out as the normal or exception reply stream, which is returned to the
		// ORB.
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // _get_MyID
			{
			// For attribute reads, the reply is created before the getter runs and the value is
			// written into it.
			_out = handler.createReply();
			_out.write_long(obj.MyID());
				break;
			}
			case 1: // _get_MyChannel
			{
			_out = handler.createReply();
			org.omg.CosNotifyChannelAdmin.EventChannelHelper.write(_out,obj.MyChannel());
				break;
			}
			case 2: // _get_MyOperator
			{
			_out = handler.createReply();
			org.omg.CosNotifyChannelAdmin.InterFilterGroupOperatorHelper.write(_out,obj.MyOperator());
				break;
			}
			case 3: // _get_priority_filter
			{
			_out = handler.createReply();
			org.omg.CosNotifyFilter.MappingFilterHelper.write(_out,obj.priority_filter());
				break;
			}
			case 4: // _set_priority_filter
			{
			// Setters read the argument and call the setter before creating the empty reply, so an
			// exception from the call leaves no reply created.
			obj.priority_filter(org.omg.CosNotifyFilter.MappingFilterHelper.read(_input));
			_out = handler.createReply();
				break;
			}
			case 5: // _get_lifetime_filter
			{
			_out = handler.createReply();
			org.omg.CosNotifyFilter.MappingFilterHelper.write(_out,obj.lifetime_filter());
				break;
			}
			case 6: // _set_lifetime_filter
			{
			obj.lifetime_filter(org.omg.CosNotifyFilter.MappingFilterHelper.read(_input));
			_out = handler.createReply();
				break;
			}
			case 7: // _get_pull_suppliers
			{
			_out = handler.createReply();
			org.omg.CosNotifyChannelAdmin.ProxyIDSeqHelper.write(_out,obj.pull_suppliers());
				break;
			}
			case 8: // _get_push_suppliers
			{
			_out = handler.createReply();
			org.omg.CosNotifyChannelAdmin.ProxyIDSeqHelper.write(_out,obj.push_suppliers());
				break;
			}
			case 9: // get_proxy_supplier
			{
			try
			{
				// The proxy id is the only argument, read as a CDR long.
				int _arg0=_input.read_long();
				_out = handler.createReply();
				org.omg.CosNotifyChannelAdmin.ProxySupplierHelper.write(_out,obj.get_proxy_supplier(_arg0));
			}
			catch(org.omg.CosNotifyChannelAdmin.ProxyNotFound _ex0)
			{
				// ProxyNotFound replaces the normal reply with an exception reply written by its
				// helper; other exceptions propagate to the ORB.
				_out = handler.createExceptionReply();
				org.omg.CosNotifyChannelAdmin.ProxyNotFoundHelper.write(_out, _ex0);
			}
				break;
			}
			case 10: // obtain_notification_pull_supplier
			{
			try
			{
				org.omg.CosNotifyChannelAdmin.ClientType _arg0=org.omg.CosNotifyChannelAdmin.ClientTypeHelper.read(_input);
				// The holder starts empty and receives the out proxy_id from the implementation.
				// It is written after the returned supplier, matching the reply order of return
				// value first, then out arguments.
				org.omg.CORBA.IntHolder _arg1= new org.omg.CORBA.IntHolder();
				_out = handler.createReply();
				org.omg.CosNotifyChannelAdmin.ProxySupplierHelper.write(_out,obj.obtain_notification_pull_supplier(_arg0,_arg1));
				_out.write_long(_arg1.value);
			}
			catch(org.omg.CosNotifyChannelAdmin.AdminLimitExceeded _ex0)
			{
				// AdminLimitExceeded discards the normal reply already created and sends an
				// exception reply holding the id and the AdminLimit struct.
				_out = handler.createExceptionReply();
				org.omg.CosNotifyChannelAdmin.AdminLimitExceededHelper.write(_out, _ex0);
			}
				break;
			}
			case 11: // obtain_notification_push_supplier
			{
			try
			{
				org.omg.CosNotifyChannelAdmin.ClientType _arg0=org.omg.CosNotifyChannelAdmin.ClientTypeHelper.read(_input);
				org.omg.CORBA.IntHolder _arg1= new org.omg.CORBA.IntHolder();
				_out = handler.createReply();
				// Same order as the pull variant: returned supplier first, then the out id.
				org.omg.CosNotifyChannelAdmin.ProxySupplierHelper.write(_out,obj.obtain_notification_push_supplier(_arg0,_arg1));
				_out.write_long(_arg1.value);
			}
			catch(org.omg.CosNotifyChannelAdmin.AdminLimitExceeded _ex0)
			{
				_out = handler.createExceptionReply();
				org.omg.CosNotifyChannelAdmin.AdminLimitExceededHelper.write(_out, _ex0);
			}
				break;
			}
			case 12: // destroy
			{
				// The call runs before the reply is created, and the reply carries no body.
				obj.destroy();
				_out = handler.createReply();
				break;
			}
			default:
				// Operation indices with no case here are refused with minor code 2 and
				// COMPLETED_NO.
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _out;
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		// The poa and obj_id arguments are not consulted; the same id array is returned for every
		// activation.
		return ids;
	}
}
