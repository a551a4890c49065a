package org.omg.CosNotifyFilter;

/**
 * Generated from IDL exception "UnsupportedFilterableData".
 */

public final class UnsupportedFilterableData
	extends org.omg.CORBA.UserException
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public UnsupportedFilterableData()
	{
		super(org.omg.CosNotifyFilter.UnsupportedFilterableDataHelper.id());
	}

	public UnsupportedFilterableData(String value)
	{
		super(value);
	}
}
