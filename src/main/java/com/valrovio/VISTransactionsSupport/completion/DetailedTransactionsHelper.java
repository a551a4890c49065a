/*
 * Marshals arrays of DetailedTransaction as the DetailedTransactions sequence: a long element
 * count followed by each element written by DetailedTransactionHelper. Its TypeCode is an
 * unbounded sequence wrapped in an alias with this id, built once and cached.
 */
package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.TypeCode;

public final class DetailedTransactionsHelper
{

	private static TypeCode _type = null;

	private static org.omg.CORBA.ORB _orb()
	{
	 return org.omg.CORBA.ORB.init();
	}


	/**
	 * Shared zero-length array returned by read for an empty sequence, so callers get an array
	 * rather than null.
	 */
	public static final com.valrovio.VISTransactionsSupport.completion.DetailedTransaction[] EMPTY_LIST = new com.valrovio.VISTransactionsSupport.completion.DetailedTransaction[0];

	public static com.valrovio.VISTransactionsSupport.completion.DetailedTransaction[] read(org.omg.CORBA.portable.InputStream istream)
	{
		// This is the count prefix that write puts first; for 3 elements the stream holds 3
		// followed by three structs.
		int length = istream.read_long();
		com.valrovio.VISTransactionsSupport.completion.DetailedTransaction[] value;
		if(length != 0)
		{
			value = new com.valrovio.VISTransactionsSupport.completion.DetailedTransaction[length];
			for(int i = 0;i < length;i++)
			{
				value[i] = com.valrovio.VISTransactionsSupport.completion.DetailedTransactionHelper.read(istream);
			}
		}
		else
		{
			value = EMPTY_LIST;
		}
		return value;
	}


	public static void write(org.omg.CORBA.portable.OutputStream ostream, com.valrovio.VISTransactionsSupport.completion.DetailedTransaction[] value)
	{
		if(value == null)
		{
			// A null array is rejected before anything, even the count, is written.
			throw new org.omg.CORBA.BAD_PARAM("Null parameter");
		}
		int length = value.length;
		ostream.write_long(length);
		for(int i=0 ;i < length;i++)
		{
			// A null element is rejected with BAD_PARAM, but by then the count and the earlier
			// elements are already in the stream.
			if(value[i] == null)
			{
				throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
			}
			com.valrovio.VISTransactionsSupport.completion.DetailedTransactionHelper.write(ostream, value[i]);
		}
	}


	public static void insert(org.omg.CORBA.Any any, com.valrovio.VISTransactionsSupport.completion.DetailedTransaction[] value)
	{
		// The alias TypeCode is set on the Any before the holder is inserted.
		any.type(type());
		org.omg.CORBA.portable.Streamable holder = new DetailedTransactionsHolder(value);
		any.insert_Streamable(holder);
	}


	public static com.valrovio.VISTransactionsSupport.completion.DetailedTransaction[] extract(org.omg.CORBA.Any any)
	{
		com.valrovio.VISTransactionsSupport.completion.DetailedTransaction[] _result;
		if(any instanceof com.mivotro.vbroker.CORBA.Any)
		{
			DetailedTransactionsHolder holder = new DetailedTransactionsHolder();
			((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable((org.omg.CORBA.portable.Streamable)holder);
			_result = holder.value;
		}
		else
		{
			_result = DetailedTransactionsHelper.read(any.create_input_stream());
		}
		return _result;
	}


	public static org.omg.CORBA.TypeCode type()
	{
		if(_type == null)
		{
			synchronized(org.omg.CORBA.TypeCode.class)
			{
				if(_type == null)
				{
					// Bound 0 makes the sequence unbounded.
					org.omg.CORBA.TypeCode _temp = _orb().create_sequence_tc(0, com.valrovio.VISTransactionsSupport.completion.DetailedTransactionHelper.type());
					_type = _orb().create_alias_tc(com.valrovio.VISTransactionsSupport.completion.DetailedTransactionsHelper.id(), "DetailedTransactions", _temp);
				}
			}
		}
		return _type;
	}


	public static java.lang.String id()
	{
		return "IDL:valrovio.com/VISTransactionsSupport/completion/DetailedTransactions:1.0";
	}


}
