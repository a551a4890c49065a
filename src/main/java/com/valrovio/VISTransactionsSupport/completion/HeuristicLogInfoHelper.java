/*
 * Encodes a sequence of HeuristicInfo records as a 32-bit count followed by each record, written
 * through HeuristicInfoHelper. Its TypeCode is an alias named HeuristicLogInfo over an unbounded
 * sequence of the struct type.
 */
package com.valrovio.VISTransactionsSupport.completion;

/**
 * Helper for the HeuristicLogInfo sequence
 *
 */
public final class HeuristicLogInfoHelper {
  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }  

	public static final HeuristicInfo[] EMPTY_LIST = {};

	public static HeuristicInfo[] read(org.omg.CORBA.portable.InputStream _in) { 
		HeuristicInfo[] result;
		// A negative count is rejected as MARSHAL.
		int size = _in.read_long();
		if (size < 0)	{
			throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
		}
		// A count of zero returns the shared EMPTY_LIST instead of a new array, so two empty
		// results may be the same object.
		if (size != 0)	{
			java.util.List<HeuristicInfo> list = new java.util.ArrayList<HeuristicInfo>();
			for (int i = 0; i < size; i++)	{
				list.add(HeuristicInfoHelper.read(_in));
			}
			result = list.toArray(new HeuristicInfo[list.size()]);
		}
		else	{
			result = EMPTY_LIST;
		}
	return result; 
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, HeuristicInfo[] _s) { 
		// A null array fails before anything is written. A null element fails only after the count
		// and every earlier element are on the stream: for [a, null], the count 2 and a are
		// written first.
		if (_s == null)	{
			throw new org.omg.CORBA.BAD_PARAM("Null parameter");
		}
		_out.write_long(_s.length);
		for (int i = 0; i < _s.length; i++)	{
			if (_s[i] == null)	{			throw new org.omg.CORBA.BAD_PARAM("Invalid array length");}
			HeuristicInfoHelper.write(_out, _s[i]);
		}
	}

	public static void insert(org.omg.CORBA.Any _a, HeuristicInfo[] _s) { 
		_a.type(type());
		_a.insert_Streamable(new HeuristicLogInfoHolder(_s));
	}

	public static HeuristicInfo[] extract(org.omg.CORBA.Any _a) {
	HeuristicInfo[] result = null;		
		if( _a instanceof com.mivotro.vbroker.CORBA.Any )	{
		  HeuristicLogInfoHolder _hld = new HeuristicLogInfoHolder();
		  ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_hld);
		  result = _hld.value;
		}
		else {
			result = HeuristicLogInfoHelper.read(_a.create_input_stream());
		} 
	return result;
	} 

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()	{
		if (_type == null)		synchronized (org.omg.CORBA.TypeCode.class)
		{
		    if (_type == null)	{
				// Bound 0 makes the sequence unbounded.
				org.omg.CORBA.TypeCode _tk = _orb().create_sequence_tc(0,HeuristicInfoHelper.type());
				_type = _orb().create_alias_tc(HeuristicLogInfoHelper.id(), "HeuristicLogInfo", _tk);
		    }
		}
	return _type;
	}

	public static String id()	{
		return "IDL:valrovio.com/VISTransactionsSupport/completion/HeuristicLogInfo:1.0";
	}
}
