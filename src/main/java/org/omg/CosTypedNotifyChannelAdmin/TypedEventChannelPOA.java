/*
 * Routes each incoming request on a typed notification channel servant to the code that reads its
 * arguments, calls the servant and writes the reply. A static table turns the wire operation name
 * into two numbers. The first picks one of four dispatch routines, and its position matches the
 * entry at the same position in the repository id list. The second picks the case inside that
 * routine. Only interface index 0 is handled by the routine in this class; the other three pass
 * the same servant to the dispatch routines of the inherited interfaces. A concrete subclass
 * supplies the operation bodies declared by the operations interface.
 */
package org.omg.CosTypedNotifyChannelAdmin;


/**
 * Generated from IDL interface "TypedEventChannel".
 */

public abstract class TypedEventChannelPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	/**
	 * The table is filled once at class load and only read afterwards. Attribute reads use a
	 * "_get_" name, so "_get_MyFactory" maps to {0, 0}. As another example, "set_qos" maps to {1,
	 * 1} and reaches case 1 of the QoS admin routine. In the routine below, an operation index
	 * with no case falls to the default and throws BAD_OPERATION.
	 */
	static
	{
		_methods.put("_get_MyFactory", new int[] { 0, 0 });
		_methods.put("_get_default_consumer_admin", new int[] { 0, 1 });
		_methods.put("_get_default_supplier_admin", new int[] { 0, 2 });
		_methods.put("_get_default_filter_factory", new int[] { 0, 3 });
		_methods.put("new_for_typed_notification_consumers", new int[] { 0, 4 });
		_methods.put("new_for_typed_notification_suppliers", new int[] { 0, 5 });
		_methods.put("get_consumeradmin", new int[] { 0, 6 });
		_methods.put("get_supplieradmin", new int[] { 0, 7 });
		_methods.put("get_all_consumeradmins", new int[] { 0, 8 });
		_methods.put("get_all_supplieradmins", new int[] { 0, 9 });
		_methods.put("get_qos", new int[] { 1, 0 });
		_methods.put("set_qos", new int[] { 1, 1 });
		_methods.put("validate_qos", new int[] { 1, 2 });
		_methods.put("get_admin", new int[] { 2, 0 });
		_methods.put("set_admin", new int[] { 2, 1 });
		_methods.put("for_consumers", new int[] { 3, 0 });
		_methods.put("for_suppliers", new int[] { 3, 1 });
		_methods.put("destroy", new int[] { 3, 2 });
	}
	/**
	 * Repository ids, most derived first. Positions 0 to 3 line up with the interface indexes used
	 * in the table above.
	 */
	private static final String[] ids = {"IDL:omg.org/CosTypedNotifyChannelAdmin/TypedEventChannel:1.0", "IDL:omg.org/CosNotification/QoSAdmin:1.0", "IDL:omg.org/CosNotification/AdminPropertiesAdmin:1.0", "IDL:omg.org/CosTypedEventChannelAdmin/TypedEventChannel:1.0"};
	/**
	 * Narrows the servant's object reference to the typed channel interface, so the caller gets a
	 * typed reference instead of a plain CORBA object.
	 */
	public org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel _this()
	{
		org.omg.CORBA.Object __o = _this_object() ;
		org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel __r = org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelHelper.narrow(__o);
		return __r;
	}
	/**
	 * Works like the no-argument form, but obtains the reference through the ORB passed in.
	 */
	public org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel _this(org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb) ;
		org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel __r = org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelHelper.narrow(__o);
		return __r;
	}
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		// An unknown name gives null here. It is reported as BAD_OPERATION naming the operation
		// before any argument is read from _input.
		int[] method = _methods.get(opName);
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		// An interface index outside 0 to 3 reaches the default branch, which throws BAD_OPERATION
		// with minor code 2 and COMPLETED_NO.
		switch (method[0])
		{
			case 0:
				return org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelPOA._invoke(this, method[1], _input, handler);
			case 1:
				return org.omg.CosNotification.QoSAdminPOA._invoke(this, method[1], _input, handler);
			case 2:
				return org.omg.CosNotification.AdminPropertiesAdminPOA._invoke(this, method[1], _input, handler);
			case 3:
				return org.omg.CosTypedEventChannelAdmin.TypedEventChannelPOA._invoke(this, method[1], _input, handler);
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	/**
	 * Reads in-arguments from _input in declaration order, calls obj, then writes the return value
	 * into a reply from handler, followed by any out values. Runtime exceptions thrown by obj are
	 * not caught here and leave through this method.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // _get_MyFactory
			{
			_out = handler.createReply();
			org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelFactoryHelper.write(_out,obj.MyFactory());
				break;
			}
			case 1: // _get_default_consumer_admin
			{
			_out = handler.createReply();
			org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdminHelper.write(_out,obj.default_consumer_admin());
				break;
			}
			case 2: // _get_default_supplier_admin
			{
			_out = handler.createReply();
			org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdminHelper.write(_out,obj.default_supplier_admin());
				break;
			}
			case 3: // _get_default_filter_factory
			{
			_out = handler.createReply();
			org.omg.CosNotifyFilter.FilterFactoryHelper.write(_out,obj.default_filter_factory());
				break;
			}
			case 4: // new_for_typed_notification_consumers
			{
				// The filter group operator is the only in-argument. The id is an out parameter,
				// so only an empty holder is created for obj to fill.
				org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator _arg0=org.omg.CosNotifyChannelAdmin.InterFilterGroupOperatorHelper.read(_input);
				org.omg.CORBA.IntHolder _arg1= new org.omg.CORBA.IntHolder();
				_out = handler.createReply();
				org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdminHelper.write(_out,obj.new_for_typed_notification_consumers(_arg0,_arg1));
				// The new admin's id is written after the admin reference, so a client must read
				// the reference first and then the int.
				_out.write_long(_arg1.value);
				break;
			}
			case 5: // new_for_typed_notification_suppliers
			{
				org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator _arg0=org.omg.CosNotifyChannelAdmin.InterFilterGroupOperatorHelper.read(_input);
				org.omg.CORBA.IntHolder _arg1= new org.omg.CORBA.IntHolder();
				_out = handler.createReply();
				org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdminHelper.write(_out,obj.new_for_typed_notification_suppliers(_arg0,_arg1));
				_out.write_long(_arg1.value);
				break;
			}
			case 6: // get_consumeradmin
			{
			// The normal reply is created before obj runs. If obj throws AdminNotFound, an
			// exception reply replaces it and carries the marshalled exception instead.
			try
			{
				int _arg0=_input.read_long();
				_out = handler.createReply();
				org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdminHelper.write(_out,obj.get_consumeradmin(_arg0));
			}
			catch(org.omg.CosNotifyChannelAdmin.AdminNotFound _ex0)
			{
				_out = handler.createExceptionReply();
				org.omg.CosNotifyChannelAdmin.AdminNotFoundHelper.write(_out, _ex0);
			}
				break;
			}
			case 7: // get_supplieradmin
			{
			try
			{
				int _arg0=_input.read_long();
				_out = handler.createReply();
				org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdminHelper.write(_out,obj.get_supplieradmin(_arg0));
			}
			catch(org.omg.CosNotifyChannelAdmin.AdminNotFound _ex0)
			{
				_out = handler.createExceptionReply();
				org.omg.CosNotifyChannelAdmin.AdminNotFoundHelper.write(_out, _ex0);
			}
				break;
			}
			case 8: // get_all_consumeradmins
			{
				_out = handler.createReply();
				org.omg.CosNotifyChannelAdmin.AdminIDSeqHelper.write(_out,obj.get_all_consumeradmins());
				break;
			}
			case 9: // get_all_supplieradmins
			{
				_out = handler.createReply();
				org.omg.CosNotifyChannelAdmin.AdminIDSeqHelper.write(_out,obj.get_all_supplieradmins());
				break;
			}
			// Reached only when the table holds an operation index with no case here.
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _out;
	}

	/**
	 * Ignores both arguments and returns the same static array for every object, so every caller
	 * receives the shared array itself.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		return ids;
	}
}
