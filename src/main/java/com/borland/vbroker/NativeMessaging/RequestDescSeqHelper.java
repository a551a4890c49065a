/*
 * Marshals arrays of RequestDesc as a CORBA sequence: a length followed by each element, read or
 * written through RequestDescHelper. The sequence TypeCode is published as the alias
 * RequestDescSeq.
 */
package com.borland.vbroker.NativeMessaging;

public final class RequestDescSeqHelper
{

  	private static org.omg.CORBA.ORB _orb()
  	{
  		return org.omg.CORBA.ORB.init();
  	}

	public static RequestDesc[] read( org.omg.CORBA.portable.InputStream _in)
	{
		int _len = _in.read_long();
		// A length of zero returns the shared EMPTY_LIST rather than a new array, so callers get
		// the same instance each time.
		RequestDesc[] _result =  (_len != 0) ?  new RequestDesc[_len] :
						  RequestDescSeqHelper.EMPTY_LIST;
		for (int __i=0; __i < _len; __i++)
		{
			_result[__i] = RequestDescHelper.read(_in);
		}
		return _result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, RequestDesc[] _s)
	{
    	// A null array or a null element raises BAD_PARAM; for a null element, the length and any
    	// earlier elements are already written.
    	if (_s == null) throw new org.omg.CORBA.BAD_PARAM("Null parameter");
    	_out.write_long(_s.length);
    	for (int _i = 0; _i < _s.length; _i++)
		{
      		if (_s[_i] == null) throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
      		RequestDescHelper.write(_out, _s[_i]);
		}
	}

	public static void insert(org.omg.CORBA.Any _a, RequestDesc[] _s)
	{
  		_a.type(type());
  		_a.insert_Streamable(new RequestDescSeqHolder(_s));
	}

	public static RequestDesc[] extract(org.omg.CORBA.Any _a)
	{
     	 RequestDesc[] _result;
     	 if (_a instanceof com.mivotro.vbroker.CORBA.Any)
     	 {
       		RequestDescSeqHolder _h = new RequestDescSeqHolder();
       		((com.mivotro.vbroker.CORBA.Any) _a).extract_Streamable(_h);
       		_result = _h.value;
     	 }
     	 else
     	 {
   			_result = read(_a.create_input_stream());
     	 }
   		return _result;
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()
	{
  		if (_type == null)
  		{
    	  	synchronized (org.omg.CORBA.TypeCode.class)
      		{
      			if (_type == null)
      			{
        		 	// A bound of 0 makes the sequence unbounded.
        		 	org.omg.CORBA.TypeCode _seq = _orb().create_sequence_tc(0,RequestDescHelper.type());
         			_type = _orb().create_alias_tc(id(),"RequestDescSeq",_seq);
        		}
      		}
  		}
  		return _type;
 	}

	public static String id()
	{
  		return "IDL:borland.com/NativeMessaging/RequestDescSeq:1.0";
	}

	public static final RequestDesc[] EMPTY_LIST = new RequestDesc[0];
}
