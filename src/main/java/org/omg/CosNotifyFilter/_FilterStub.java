package org.omg.CosNotifyFilter;


/**
 * Generated from IDL interface "Filter"; it has no operation that the project calls.
 */

public class _FilterStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosNotifyFilter.Filter
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * The repository ids this stub answers to locally in _is_a; _ids() hands out this array
	 * itself.
	 */
	private String[] ids = {"IDL:omg.org/CosNotifyFilter/Filter:1.0"};
	public String[] _ids()
	{
		return ids;
	}
}
