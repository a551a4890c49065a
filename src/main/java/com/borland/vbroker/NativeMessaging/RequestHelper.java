/*
 * Treats Request as an alias of a plain CORBA object reference. read, write, insert and extract
 * pass the reference straight through the stream or the Any, and type() wraps the object-reference
 * TypeCode in that alias and caches it after the first call.
 */
package com.borland.vbroker.NativeMessaging;

public final class RequestHelper
{

  	private static org.omg.CORBA.ORB _orb()
  	{
  		return org.omg.CORBA.ORB.init();
  	}

	public static org.omg.CORBA.Object read(org.omg.CORBA.portable.InputStream _in)
	{
		org.omg.CORBA.Object _result;
		_result = _in.read_Object();
		return _result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, org.omg.CORBA.Object _s)
	{
    	_out.write_Object( _s);
	}

	public static void insert(org.omg.CORBA.Any _a, org.omg.CORBA.Object _s)
	{
  		// The alias TypeCode is set before the reference is inserted, so the Any reports Request
  		// rather than a bare object reference.
  		_a.type(type());
  		_a.insert_Object(_s);
	}

	public static org.omg.CORBA.Object extract(org.omg.CORBA.Any _a)
	{
     	 org.omg.CORBA.Object _result;
     	 _result = _a.extract_Object();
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
         			org.omg.CORBA.TypeCode _base = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref);
         			_type = _orb().create_alias_tc(id(),"Request",_base);
        		}
      		}
  		}
  		return _type;
 	}

	public static String id()
	{
  		return "IDL:borland.com/NativeMessaging/Request:1.0";
	}
}
