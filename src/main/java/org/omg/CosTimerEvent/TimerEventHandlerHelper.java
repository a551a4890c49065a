/*
 * Turns generic CORBA object references into TimerEventHandler references and moves them through
 * streams and Any values. narrow returns null for null and returns an object that already
 * implements the interface unchanged. For any other reference it wraps the reference's delegate in
 * a new stub; the checked form first asks the remote side with _is_a and throws BAD_PARAM on a
 * mismatch. The bind overloads require the ORB-specific ORB class and narrow the bound reference
 * without the check.
 */
package org.omg.CosTimerEvent;

public final class TimerEventHandlerHelper
{
	/**
	 * TypeCode cache, filled on the first call to type().
	 */
	private static org.omg.CORBA.TypeCode _type;

    public static TimerEventHandler narrow (org.omg.CORBA.Object _obj)
	{
		return narrow (_obj, false);
	}

	public static TimerEventHandler unchecked_narrow (org.omg.CORBA.Object _obj)
	{
		return narrow (_obj, true);
	}
	/**
	 * Example: a reference whose _is_a(id()) returns false throws BAD_PARAM on the checked path,
	 * but on the unchecked path it is still wrapped in a stub.
	 */
	private static TimerEventHandler narrow (org.omg.CORBA.Object _obj, boolean unchecked)
	{
		if (_obj == null)
			return null;
                else if (_obj instanceof TimerEventHandler)
                	return (TimerEventHandler)_obj;
                        else if (!unchecked && !_obj._is_a(id()))
                        {
                        	throw new org.omg.CORBA.BAD_PARAM();
			}
                        else
                        {
                        	org.omg.CORBA.portable.ObjectImpl _o = (org.omg.CORBA.portable.ObjectImpl)_obj;
                        	_TimerEventHandlerStub _s = new _TimerEventHandlerStub();
                        	// The new stub shares the original reference's delegate, so its calls
                        	// go through the same delegate as the original reference.
                        	_s._set_delegate(_o._get_delegate());
                        	return _s;
                        }
	}

    public static TimerEventHandler bind(org.omg.CORBA.ORB orb)
	{
		// Null name, host and options leave the choice of object entirely to the ORB's bind.
		return bind(orb, null, null, null);
	}

    public static TimerEventHandler bind(org.omg.CORBA.ORB orb, String name)
	{
		return bind(orb, name, null, null);
	}

    public static TimerEventHandler bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		// Binding is only available on the ORB-specific ORB class; any other ORB gets BAD_PARAM.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
		// This form binds by repository id. Narrowing is unchecked, so no _is_a request is made.
		return narrow((((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options)), true);
	}

    public static TimerEventHandler bind(org.omg.CORBA.ORB orb, String name, byte[] key)
	{
		return bind(orb, name, key, null, null);

	}

    public static TimerEventHandler bind(org.omg.CORBA.ORB orb, String name, byte[] key, String host, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
		// This form binds by name and object key instead of by repository id, and again narrows
		// without the _is_a check.
		return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, key, host, options), true);
	}

	public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream _is)
	{
		return read(_is);
	}

	public void write_Object (org.omg.CORBA.portable.OutputStream _os, java.lang.Object _o)
	{
		// A value that is not a TimerEventHandler, including null, is rejected here before
		// reaching the static write.
		if (!(_o instanceof TimerEventHandler))
			throw new org.omg.CORBA.BAD_PARAM();
		write(_os,(TimerEventHandler)_o);
	}

	public String get_id()
	{
		return id();
	}
	public org.omg.CORBA.TypeCode get_type()
	{
		return type();
	}

    public TimerEventHandlerHelper()
    {
    }

	private static org.omg.CORBA.ORB _orb()
	{
               	return org.omg.CORBA.ORB.init();
	}

	public static TimerEventHandler read (org.omg.CORBA.portable.InputStream is)
	{
		// Passing the stub class lets the stream build a _TimerEventHandlerStub directly. The stub
		// already implements the interface, so narrow returns it unchanged.
		TimerEventHandler result = narrow(is.read_Object(_TimerEventHandlerStub.class), true);
		return result;
	}

	public static void write (org.omg.CORBA.portable.OutputStream os, TimerEventHandler val)
	{
		// Null passes this check and is handed to write_Object as it is. Any other value must be
		// an ObjectImpl.
		if (val != null && !(val instanceof org.omg.CORBA.portable.ObjectImpl))
			throw new org.omg.CORBA.BAD_PARAM();
		os.write_Object(val);
	}

	public static void insert (org.omg.CORBA.Any any, TimerEventHandler _this)
	{
		// The Any is tagged with this interface's TypeCode rather than a generic object type.
		any.insert_Object(_this, type());
	}

	public static TimerEventHandler extract (org.omg.CORBA.Any any)
	{
		// Uses the checked narrow, so a reference of another interface type throws BAD_PARAM.
		return narrow(any.extract_Object());
	}

	/** Cache for type */
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			synchronized(org.omg.CORBA.TypeCode.class)
			{
				if (_type == null)
				{
					_type = _orb().create_interface_tc(TimerEventHandlerHelper.id(),"TimerEventHandler");
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/CosTimerEvent/TimerEventHandler:1.0";
	}

} // helper class
