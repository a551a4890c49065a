/*
 * Data holder for one typed log record: id, time, attribute pairs, interface id, operation name
 * and argument values. `TypedLogRecordHelper` marshals it field by field.
 */
package org.omg.DsTypedEventLogAdmin;

public final class TypedLogRecord
	implements org.omg.CORBA.portable.IDLEntity
{
	private static final long serialVersionUID = 1L;
	public long id;
	public long time;
	public org.omg.DsLogAdmin.NVPair[] attr_list;
	/**
	 * Strings start empty, but the arrays stay null after the no-argument constructor.
	 */
	public String interface_id = "";
	public String operation_name = "";
	public org.omg.CORBA.Any[] arg_list;

	public TypedLogRecord ()
	{
	} // ctor

	public TypedLogRecord (long _id, long _time, org.omg.DsLogAdmin.NVPair[] _attr_list, String _interface_id, String _operation_name, org.omg.CORBA.Any[] _arg_list)
	{
		this.id = _id;
		this.time = _time;
		this.attr_list = _attr_list;
		this.interface_id = _interface_id;
		this.operation_name = _operation_name;
		this.arg_list = _arg_list;
	} // ctor

} // class TypedLogRecord
