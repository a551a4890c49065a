package com.valrovio.VISTransactionsSupport.completion;

/**
 * Holder class for : Control
 *
 */
public final class ControlHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Wrapped Control
	 */
	public com.valrovio.VISTransactionsSupport.completion.Control value;

	/**
	 * Default constructor
	 */
	public ControlHolder()
	{
	}


	/**
	 * Constructs a new ControlHolder with a given Control
	 * @param initial the given  Control
	 */
	public ControlHolder(com.valrovio.VISTransactionsSupport.completion.Control initial)
	{
		value = initial;
	}


	/**
	 * Read Control from a marshalled stream
	 * @param istream The input stream
	 */
	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		// Used for out and inout parameters. The reference is narrowed unchecked, so no remote
		// call is made.
		value = com.valrovio.VISTransactionsSupport.completion.ControlHelper.read(istream);
	}


	/**
	 * Writes Control into a marshalled stream
	 * @param ostream The output stream
	 */
	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		// Same rules as the helper: the value must be null or an ObjectImpl, otherwise BAD_PARAM
		// is thrown.
		com.valrovio.VISTransactionsSupport.completion.ControlHelper.write(ostream, value);
	}


	/**
	 * Returns the TypeCode of Control
	 * @return a instance of org.omg.CORBA.TypeCode
	 */
	public org.omg.CORBA.TypeCode _type()
	{
		// Shares the helper's single cached TypeCode.
		return com.valrovio.VISTransactionsSupport.completion.ControlHelper.type();
	}


}
