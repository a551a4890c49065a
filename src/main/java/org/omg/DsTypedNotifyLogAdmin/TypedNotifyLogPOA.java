/*
 * Server-side skeleton for the typed notify log, routing incoming requests by operation name
 * through a table of interface index and opcode. Only get_filter and set_filter are decoded here.
 * Every other operation is handed, with this servant, to the static dispatcher of one of six
 * parent skeletons.
 */
package org.omg.DsTypedNotifyLogAdmin;

abstract public class TypedNotifyLogPOA extends org.omg.PortableServer.Servant implements
		org.omg.CORBA.portable.InvokeHandler,
		org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogOperations {
	/**
	 * Obtains this servant's reference and narrows it to the typed log, with the remote type
	 * check.
	 */
	public org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog _this() {
		return org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.narrow(super._this_object());
	}

	public org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog _this(org.omg.CORBA.ORB orb) {
		return org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.narrow(super._this_object(orb));
	}

	/**
	 * Position in this list equals the interface index in the method table. Index 1 is the typed
	 * event log, 2 the log, 3 and 4 the two typed event channels, 5 QoS, and 6 admin properties.
	 */
	private static String[] __ids = {
			"IDL:omg.org/DsTypedNotifyLogAdmin/TypedNotifyLog:1.0",
			"IDL:omg.org/DsTypedEventLogAdmin/TypedEventLog:1.0",
			"IDL:omg.org/DsLogAdmin/Log:1.0",
			"IDL:omg.org/CosTypedEventChannelAdmin/TypedEventChannel:1.0",
			"IDL:omg.org/CosTypedNotifyChannelAdmin/TypedEventChannel:1.0",
			"IDL:omg.org/CosNotification/QoSAdmin:1.0",
			"IDL:omg.org/CosNotification/AdminPropertiesAdmin:1.0" };

	@Override
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
		return __ids;
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method,
			org.omg.CORBA.portable.InputStream _input,
			org.omg.CORBA.portable.ResponseHandler handler) {
		// Example: "copy" maps to {2, 34}, which sends the request to LogPOA with opcode 34.
		// "destroy" maps to {3, 2}, so it is served by the typed event channel skeleton, not the
		// log one.
		int[] method_ids = (int[]) _methods.get(method);
		if (method_ids == null)
			throw new org.omg.CORBA.BAD_OPERATION();

		switch (method_ids[0]) {
		case 0:
			return _invoke(this, method_ids[1], _input, handler);
		case 1:
			return org.omg.DsTypedEventLogAdmin.TypedEventLogPOA._invoke(this, method_ids[1], _input, handler);
		case 2:
			return org.omg.DsLogAdmin.LogPOA._invoke(this, method_ids[1], _input, handler);
		case 3:
			return org.omg.CosTypedEventChannelAdmin.TypedEventChannelPOA._invoke(this, method_ids[1], _input,
					handler);
		case 4:
			return org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelPOA._invoke(this, method_ids[1], _input,
					handler);
		case 5:
			return org.omg.CosNotification.QoSAdminPOA._invoke(this, method_ids[1], _input, handler);
		case 6:
			return org.omg.CosNotification.AdminPropertiesAdminPOA._invoke(this, method_ids[1], _input, handler);
		}

		// Reached only for an interface index outside 0 to 6 in the table.
		throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}

	/**
	 * Each operation name, attribute accessors included, is a unique key. The second element
	 * numbers the operations within their parent, starting at 0.
	 */
	private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
	static {
		_methods.put("get_filter", new int[] { 0, 0 });
		_methods.put("set_filter", new int[] { 0, 1 });
		_methods.put("typed_query", new int[] { 1, 0 });
		_methods.put("typed_retrieve", new int[] { 1, 1 });
		_methods.put("my_factory", new int[] { 2, 0 });
		_methods.put("id", new int[] { 2, 1 });
		_methods.put("get_log_qos", new int[] { 2, 2 });
		_methods.put("set_log_qos", new int[] { 2, 3 });
		_methods.put("get_max_record_life", new int[] { 2, 4 });
		_methods.put("set_max_record_life", new int[] { 2, 5 });
		_methods.put("get_max_size", new int[] { 2, 6 });
		_methods.put("set_max_size", new int[] { 2, 7 });
		_methods.put("get_current_size", new int[] { 2, 8 });
		_methods.put("get_n_records", new int[] { 2, 9 });
		_methods.put("get_log_full_action", new int[] { 2, 10 });
		_methods.put("set_log_full_action", new int[] { 2, 11 });
		_methods.put("get_administrative_state", new int[] { 2, 12 });
		_methods.put("set_administrative_state", new int[] { 2, 13 });
		_methods.put("get_forwarding_state", new int[] { 2, 14 });
		_methods.put("set_forwarding_state", new int[] { 2, 15 });
		_methods.put("get_operational_state", new int[] { 2, 16 });
		_methods.put("get_interval", new int[] { 2, 17 });
		_methods.put("set_interval", new int[] { 2, 18 });
		_methods.put("get_availability_status", new int[] { 2, 19 });
		_methods.put("get_capacity_alarm_thresholds", new int[] { 2, 20 });
		_methods.put("set_capacity_alarm_thresholds", new int[] { 2, 21 });
		_methods.put("get_week_mask", new int[] { 2, 22 });
		_methods.put("set_week_mask", new int[] { 2, 23 });
		_methods.put("query", new int[] { 2, 24 });
		_methods.put("retrieve", new int[] { 2, 25 });
		_methods.put("match", new int[] { 2, 26 });
		_methods.put("delete_records", new int[] { 2, 27 });
		_methods.put("delete_records_by_id", new int[] { 2, 28 });
		_methods.put("write_records", new int[] { 2, 29 });
		_methods.put("write_recordlist", new int[] { 2, 30 });
		_methods.put("set_record_attribute", new int[] { 2, 31 });
		_methods.put("set_records_attribute", new int[] { 2, 32 });
		_methods.put("get_record_attribute", new int[] { 2, 33 });
		_methods.put("copy", new int[] { 2, 34 });
		_methods.put("copy_with_id", new int[] { 2, 35 });
		_methods.put("flush", new int[] { 2, 36 });
		_methods.put("for_consumers", new int[] { 3, 0 });
		_methods.put("for_suppliers", new int[] { 3, 1 });
		_methods.put("destroy", new int[] { 3, 2 });
		_methods.put("_get_MyFactory", new int[] { 4, 0 });
		_methods.put("_get_default_consumer_admin", new int[] { 4, 1 });
		_methods.put("_get_default_supplier_admin", new int[] { 4, 2 });
		_methods.put("_get_default_filter_factory", new int[] { 4, 3 });
		_methods.put("new_for_typed_notification_consumers", new int[] { 4, 4 });
		_methods.put("new_for_typed_notification_suppliers", new int[] { 4, 5 });
		_methods.put("get_consumeradmin", new int[] { 4, 6 });
		_methods.put("get_supplieradmin", new int[] { 4, 7 });
		_methods.put("get_all_consumeradmins", new int[] { 4, 8 });
		_methods.put("get_all_supplieradmins", new int[] { 4, 9 });
		_methods.put("get_qos", new int[] { 5, 0 });
		_methods.put("set_qos", new int[] { 5, 1 });
		_methods.put("validate_qos", new int[] { 5, 2 });
		_methods.put("get_admin", new int[] { 6, 0 });
		_methods.put("set_admin", new int[] { 6, 1 });
	}

	/**
	 * Static, with the servant as a parameter, so it works with any implementation of the
	 * Operations interface. Opcodes 0 and 1 are the only ones handled here.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogOperations service,
			int opcode, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler) {
		org.omg.CORBA.portable.OutputStream _output = null;
		switch (opcode) {
		case 0: // DsTypedNotifyLogAdmin/TypedNotifyLog/get_filter
		{
			// get_filter takes no arguments, and the servant's filter is the only content of the
			// reply.
			org.omg.CosNotifyFilter.Filter __result = null;
			__result = service.get_filter();
			_output = handler.createReply();
			org.omg.CosNotifyFilter.FilterHelper.write(_output, __result);
			break;
		}

		case 1: // DsTypedNotifyLogAdmin/TypedNotifyLog/set_filter
		{
			// The filter is read with its helper before the servant is called, and the reply
			// carries no body. No user exceptions are caught here, so any exception from the
			// servant propagates.
			org.omg.CosNotifyFilter.Filter filter = org.omg.CosNotifyFilter.FilterHelper.read(_input);
			service.set_filter(filter);
			_output = handler.createReply();
			break;
		}
		}

		// Rejects opcodes other than 0 and 1 with BAD_OPERATION, minor code 2, COMPLETED_NO. The
		// first switch falls through such opcodes and leaves the output null.
		switch (opcode) {
		case 0: // get_filter
			break;
		case 1: // set_filter
			break;
		default:
			throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}

		return _output;
	}
}
