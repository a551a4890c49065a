/*
 * Wraps a DetailedTransaction array for out and inout parameters and Any insertion; reading,
 * writing and the TypeCode all go through DetailedTransactionsHelper.
 */
package com.valrovio.VISTransactionsSupport.completion;

public final class DetailedTransactionsHolder implements org.omg.CORBA.portable.Streamable
{
	public com.valrovio.VISTransactionsSupport.completion.DetailedTransaction[] value;


	public DetailedTransactionsHolder()
	{
	}


	public DetailedTransactionsHolder(com.valrovio.VISTransactionsSupport.completion.DetailedTransaction[] initial)
	{
		value = initial;
	}


	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		// An empty sequence leaves value pointing at the shared EMPTY_LIST array rather than a new
		// one.
		value = com.valrovio.VISTransactionsSupport.completion.DetailedTransactionsHelper.read(istream);
	}


	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		com.valrovio.VISTransactionsSupport.completion.DetailedTransactionsHelper.write(ostream, value);
	}


	public org.omg.CORBA.TypeCode _type()
	{
		return com.valrovio.VISTransactionsSupport.completion.DetailedTransactionsHelper.type();
	}


}
