/*
 * Marshals RequestInfo to and from CORBA streams and Any values, and builds its struct TypeCode.
 * Fields travel as request tag, cookie, then timeout, and read, write and the TypeCode members
 * must keep that order.
 */
package com.borland.vbroker.NativeMessaging;

public final class RequestInfoHelper
{
    private static boolean _initializing = false;

  	private static org.omg.CORBA.ORB _orb()
  	{
  		return org.omg.CORBA.ORB.init();
  	}

	public static RequestInfo read(org.omg.CORBA.portable.InputStream _in)
	{
		RequestInfo _result = new RequestInfo();
		_result.request_tag = org.omg.CORBA.OctetSequenceHelper.read(_in);
		_result.the_cookie = org.omg.CORBA.OctetSequenceHelper.read(_in);
		// The unsigned long is read into a signed int, so a wire value of 4294967295 arrives as
		// -1; write_ulong sends the same 32 bits back.
		_result.wait_timeout = _in.read_ulong();
		return _result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, RequestInfo _s)
	{
    	org.omg.CORBA.OctetSequenceHelper.write(_out,_s.request_tag);
    	org.omg.CORBA.OctetSequenceHelper.write(_out,_s.the_cookie);
    	_out.write_ulong(_s.wait_timeout);
	}

	public static void insert(org.omg.CORBA.Any _a, RequestInfo _s)
	{
  		// The value goes in through a holder, and this call does not set the Any's TypeCode.
  		_a.insert_Streamable(new RequestInfoHolder(_s));
	}

	public static RequestInfo extract(org.omg.CORBA.Any _a)
	{
     	 RequestInfo _result;
     	 // The broker's own Any class can hand the value over through a holder, while any other
     	 // Any is decoded from its input stream.
     	 if (_a instanceof com.mivotro.vbroker.CORBA.Any)
     	 {
       		com.borland.vbroker.NativeMessaging.RequestInfoHolder _h = new com.borland.vbroker.NativeMessaging.RequestInfoHolder();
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
            if (_initializing)
            {
              // Reentered while this TypeCode is still being built: return a recursive reference
              return _orb().create_recursive_tc(id());
            }

            // The monitor is reentrant, so only the thread that is building can reach the flag
            // check while it is set; other threads wait at the lock for the finished TypeCode.
            _initializing = true;
		/**
		 * struct RequestInfo
 		 * {
		 * 	RequestTag request_tag;
		 * 	Cookie the_cookie;
		 * 	unsigned long wait_timeout;
		 * }
		 */
		org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[3];
		_members[0] = new org.omg.CORBA.StructMember("request_tag", com.borland.vbroker.NativeMessaging.RequestTagHelper.type(), null);
		_members[1] = new org.omg.CORBA.StructMember("the_cookie", com.borland.vbroker.NativeMessaging.CookieHelper.type(), null);
		_members[2] = new org.omg.CORBA.StructMember("wait_timeout",
			org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), null);
          		_type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"RequestInfo",_members);
          		_initializing = false;
    			}
	    	}
  		}
  		return _type;
	}

	public static String id()
	{
  		return "IDL:borland.com/NativeMessaging/RequestInfo:1.0";
	}
}
