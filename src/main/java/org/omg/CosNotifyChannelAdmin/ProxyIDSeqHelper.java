/*
 * Handles ProxyIDSeq, an unbounded sequence of ProxyID longs, as an int array. On the wire the
 * sequence is a long count followed by that many longs; write produces exactly that and read
 * consumes it.
 */
package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL alias "ProxyIDSeq".
 */

public abstract class ProxyIDSeqHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;

	public static void insert (org.omg.CORBA.Any any, int[] s)
	{
		any.type (type ());
		write (any.create_output_stream (), s);
	}

	public static int[] extract (final org.omg.CORBA.Any any)
	{
		if ( any.type().kind() == org.omg.CORBA.TCKind.tk_null)
		{
			throw new org.omg.CORBA.BAD_OPERATION ("Can't extract from Any with null type.");
		}
		return read (any.create_input_stream ());
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(ProxyIDSeqHelper.class)
			{
				if (_type == null)
				{
					// A bound of 0 in create_sequence_tc marks the sequence as unbounded.
					_type = org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotifyChannelAdmin.ProxyIDSeqHelper.id(), "ProxyIDSeq",org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CosNotifyChannelAdmin.ProxyIDHelper.type()));
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/CosNotifyChannelAdmin/ProxyIDSeq:1.0";
	}
	public static int[] read (final org.omg.CORBA.portable.InputStream _in)
	{
		int[] _result;
		int _l_result12 = _in.read_long();
		try
		{
			 // When the stream reports x bytes available, a count above x is refused: a count of
			 // 1000 with 40 bytes left throws MARSHAL. If available reports 0 or throws, no check
			 // is made.
			 int x = _in.available();
			 if ( x > 0 && _l_result12 > x )
				{
					throw new org.omg.CORBA.MARSHAL("Sequence length too large. Only " + x + " available and trying to assign " + _l_result12);
				}
		}
		catch (java.io.IOException e)
		{
		}
		_result = new int[_l_result12];
		_in.read_long_array(_result,0,_l_result12);
		return _result;
	}

	public static void write (final org.omg.CORBA.portable.OutputStream _out, int[] _s)
	{
		
		_out.write_long(_s.length);
		_out.write_long_array(_s,0,_s.length);
	}
}
