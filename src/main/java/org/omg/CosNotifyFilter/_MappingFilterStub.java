package org.omg.CosNotifyFilter;


/**
 * Generated from IDL interface "MappingFilter"; it has no operation that the project calls.
 */

public class _MappingFilterStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CosNotifyFilter.MappingFilter
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * The repository ids this stub answers to locally in _is_a; _ids() hands out this array
	 * itself.
	 */
	private String[] ids = {"IDL:omg.org/CosNotifyFilter/MappingFilter:1.0"};
	public String[] _ids()
	{
		return ids;
	}
}
