/*
 * Server-side skeleton for the typed event log interface. The ORB calls the instance `_invoke`
 * with an operation name, and `_methods` turns that name into an interface index and an operation
 * index. Index 0 is unmarshalled and run here by the static `_invoke`. Indices 1 and 2 go to the
 * static dispatchers of `LogPOA` and `TypedEventChannelPOA`, with this servant as their target.
 * Each dispatcher reads the arguments, calls the servant and writes the reply stream it returns.
 */
package org.omg.DsTypedEventLogAdmin;

public abstract class TypedEventLogPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, TypedEventLogOperations
{
	/**
	 * Repository ids of this interface and of the two interfaces it inherits. `_all_interfaces`
	 * returns this one shared array for any POA and object id.
	 */
	static private final String[] __ids = {
		"IDL:omg.org/DsTypedEventLogAdmin/TypedEventLog:1.0",
		"IDL:omg.org/DsLogAdmin/Log:1.0",
		"IDL:omg.org/CosTypedEventChannelAdmin/TypedEventChannel:1.0"};

	public TypedEventLog _this()
	{
		// Gets the object reference for this servant and converts it to the typed interface
		// through the helper.
		return TypedEventLogHelper.narrow(super._this_object());
	}

	public TypedEventLog _this(org.omg.CORBA.ORB orb)
	{
		return TypedEventLogHelper.narrow(super._this_object(orb));
	}

	/**
	 * The arguments are ignored, so every object served by this servant reports the same ids.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa,byte[] objectId)
	{
		return __ids;
	}

	// operation name -> {interface index (0 = this, 1 = Log, 2 = TypedEventChannel), operation index}
	private final static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
	static
	{
		_methods.put("typed_query", new int[]{0, 0});
		_methods.put("typed_retrieve", new int[]{0, 1});
		_methods.put("my_factory", new int[]{1, 0});
		_methods.put("id", new int[]{1, 1});
		_methods.put("get_log_qos", new int[]{1, 2});
		_methods.put("set_log_qos", new int[]{1, 3});
		_methods.put("get_max_record_life", new int[]{1, 4});
		_methods.put("set_max_record_life", new int[]{1, 5});
		_methods.put("get_max_size", new int[]{1, 6});
		_methods.put("set_max_size", new int[]{1, 7});
		_methods.put("get_current_size", new int[]{1, 8});
		_methods.put("get_n_records", new int[]{1, 9});
		_methods.put("get_log_full_action", new int[]{1, 10});
		_methods.put("set_log_full_action", new int[]{1, 11});
		_methods.put("get_administrative_state", new int[]{1, 12});
		_methods.put("set_administrative_state", new int[]{1, 13});
		_methods.put("get_forwarding_state", new int[]{1, 14});
		_methods.put("set_forwarding_state", new int[]{1, 15});
		_methods.put("get_operational_state", new int[]{1, 16});
		_methods.put("get_interval", new int[]{1, 17});
		_methods.put("set_interval", new int[]{1, 18});
		_methods.put("get_availability_status", new int[]{1, 19});
		_methods.put("get_capacity_alarm_thresholds", new int[]{1, 20});
		_methods.put("set_capacity_alarm_thresholds", new int[]{1, 21});
		_methods.put("get_week_mask", new int[]{1, 22});
		_methods.put("set_week_mask", new int[]{1, 23});
		_methods.put("query", new int[]{1, 24});
		_methods.put("retrieve", new int[]{1, 25});
		_methods.put("match", new int[]{1, 26});
		_methods.put("delete_records", new int[]{1, 27});
		_methods.put("delete_records_by_id", new int[]{1, 28});
		_methods.put("write_records", new int[]{1, 29});
		_methods.put("write_recordlist", new int[]{1, 30});
		_methods.put("set_record_attribute", new int[]{1, 31});
		_methods.put("set_records_attribute", new int[]{1, 32});
		_methods.put("get_record_attribute", new int[]{1, 33});
		_methods.put("copy", new int[]{1, 34});
		_methods.put("copy_with_id", new int[]{1, 35});
		_methods.put("flush", new int[]{1, 36});
		_methods.put("for_consumers", new int[]{2, 0});
		_methods.put("for_suppliers", new int[]{2, 1});
		_methods.put("destroy", new int[]{2, 2});
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method,org.omg.CORBA.portable.InputStream in,org.omg.CORBA.portable.ResponseHandler rh)
	{
		// An unknown name finds no entry and is rejected before any argument is read from the
		// stream.
		int[] methodInfo = (int[])_methods.get(method);
		if (methodInfo == null)
			throw new org.omg.CORBA.BAD_OPERATION();
		// For example, `"query"` maps to {1, 24}, so `LogPOA`'s dispatcher runs its operation 24
		// against this servant.
		switch (methodInfo[0])
		{
			case 0:
				return _invoke(this, methodInfo[1], in, rh);
			case 1:
				return org.omg.DsLogAdmin.LogPOA._invoke(this, methodInfo[1], in, rh);
			case 2:
				return org.omg.CosTypedEventChannelAdmin.TypedEventChannelPOA._invoke(this, methodInfo[1], in, rh);
		}
		// Only reached when the interface index is outside 0 to 2, which no table entry holds.
		throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}

	/**
	 * Static so that dispatchers of derived interfaces can reuse it with any target. The operation
	 * index must match the second element stored in `_methods`.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(final TypedEventLogOperations target, int method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		switch (method)
		{
			case 0: // typed_query
				try
				{
					// Arguments are read in their wire order, two strings, so swapping these reads
					// would mix up the arguments.
					String _arg0_0 = in.read_string();
					String _arg1_0 = in.read_string();
					// Out parameter: the holder starts empty, the target fills `value`, and it is
					// written after the return value.
					org.omg.DsTypedEventLogAdmin.TypedRecordIteratorHolder _arg2 = new org.omg.DsTypedEventLogAdmin.TypedRecordIteratorHolder();
					org.omg.DsTypedEventLogAdmin.TypedLogRecord[] _result = target.typed_query(_arg0_0,_arg1_0,_arg2);
					out = rh.createReply();
					org.omg.DsTypedEventLogAdmin.TypedRecordListHelper.write(out,_result);
					org.omg.DsTypedEventLogAdmin.TypedRecordIteratorHelper.write(out,_arg2.value);
				}
				catch (org.omg.DsLogAdmin.InvalidGrammar ex)
				{
					// Only these declared exceptions become exception replies; any other exception
					// leaves the method.
					out = rh.createExceptionReply();
					org.omg.DsLogAdmin.InvalidGrammarHelper.write(out,ex);

				}
				catch (org.omg.DsLogAdmin.InvalidConstraint ex)
				{
					out = rh.createExceptionReply();
					org.omg.DsLogAdmin.InvalidConstraintHelper.write(out,ex);

				}
				       break;

			case 1: // typed_retrieve
			{
				// The unsigned 64-bit value goes into a signed long, so ids above `Long.MAX_VALUE`
				// appear negative.
				long _arg0_1 = in.read_ulonglong();
				int _arg1_1 = in.read_long();
				org.omg.DsTypedEventLogAdmin.TypedRecordIteratorHolder _arg2 = new org.omg.DsTypedEventLogAdmin.TypedRecordIteratorHolder();
				org.omg.DsTypedEventLogAdmin.TypedLogRecord[] _result = target.typed_retrieve(_arg0_1,_arg1_1,_arg2);
				out = rh.createReply();
				org.omg.DsTypedEventLogAdmin.TypedRecordListHelper.write(out,_result);
				org.omg.DsTypedEventLogAdmin.TypedRecordIteratorHelper.write(out,_arg2.value);
			}
			break;

			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}

		return out;
	}

}
