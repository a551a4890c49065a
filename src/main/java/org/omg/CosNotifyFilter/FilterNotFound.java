package org.omg.CosNotifyFilter;

/**
 * Generated from IDL exception "FilterNotFound".
 */

public final class FilterNotFound
	extends org.omg.CORBA.UserException
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public FilterNotFound()
	{
		super(org.omg.CosNotifyFilter.FilterNotFoundHelper.id());
	}

	/**
	 * The value becomes the exception's message; read() passes the repository id here.
	 */
	public FilterNotFound(String value)
	{
		super(value);
	}
}
