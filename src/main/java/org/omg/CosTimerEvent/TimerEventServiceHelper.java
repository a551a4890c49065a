/*
 * Turns generic CORBA object references into TimerEventService references and moves them through
 * streams and Any values. Checked narrowing asks the remote object with _is_a and throws BAD_PARAM
 * on a mismatch. Unchecked narrowing, which read and bind use, wraps the reference's delegate in a
 * _TimerEventServiceStub without asking. type() builds and caches the interface TypeCode.
 */
package org.omg.CosTimerEvent;

public final class TimerEventServiceHelper
{
	/**
	 * Filled on the first call to type() and shared after that.
	 */
	private static org.omg.CORBA.TypeCode _type;

    public static TimerEventService narrow (org.omg.CORBA.Object _obj)
	{
		return narrow (_obj, false);
	}

	public static TimerEventService unchecked_narrow (org.omg.CORBA.Object _obj)
	{
		return narrow (_obj, true);
	}
	/**
	 * A null reference gives null, and an object that already implements the interface, such as a
	 * stub from read, is returned unchanged.
	 */
	private static TimerEventService narrow (org.omg.CORBA.Object _obj, boolean unchecked)
	{
		if (_obj == null)
			return null;
                else if (_obj instanceof TimerEventService)
                	return (TimerEventService)_obj;
                        else if (!unchecked && !_obj._is_a(id()))
                        {
                        	throw new org.omg.CORBA.BAD_PARAM();
			}
                        else
                        {
                        	org.omg.CORBA.portable.ObjectImpl _o = (org.omg.CORBA.portable.ObjectImpl)_obj;
                        	_TimerEventServiceStub _s = new _TimerEventServiceStub();
                        	// The stub and the original reference share one delegate, so the stub
                        	// reaches the same target.
                        	_s._set_delegate(_o._get_delegate());
                        	return _s;
                        }
	}

    public static TimerEventService bind(org.omg.CORBA.ORB orb)
	{
		// With every optional argument null, the ORB picks any object registered under this
		// interface's repository id.
		return bind(orb, null, null, null);
	}

    public static TimerEventService bind(org.omg.CORBA.ORB orb, String name)
	{
		return bind(orb, name, null, null);
	}

    public static TimerEventService bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		// Any ORB other than the ORB-specific class gets BAD_PARAM, because binding is only
		// defined there.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
		// The reference is found by repository id and narrowed without the _is_a check.
		return narrow((((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options)), true);
	}

    public static TimerEventService bind(org.omg.CORBA.ORB orb, String name, byte[] key)
	{
		return bind(orb, name, key, null, null);

	}

    public static TimerEventService bind(org.omg.CORBA.ORB orb, String name, byte[] key, String host, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
		// This form finds the reference by name and object key; it is also narrowed without the
		// check.
		return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, key, host, options), true);
	}

	public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream _is)
	{
		return read(_is);
	}

	public void write_Object (org.omg.CORBA.portable.OutputStream _os, java.lang.Object _o)
	{
		// Null and values of other types are rejected before the static write is reached.
		if (!(_o instanceof TimerEventService))
			throw new org.omg.CORBA.BAD_PARAM();
		write(_os,(TimerEventService)_o);
	}

	public String get_id()
	{
		return id();
	}
	public org.omg.CORBA.TypeCode get_type()
	{
		return type();
	}

    public TimerEventServiceHelper()
    {
    }

	private static org.omg.CORBA.ORB _orb()
	{
               	return org.omg.CORBA.ORB.init();
	}

	public static TimerEventService read (org.omg.CORBA.portable.InputStream is)
	{
		// The stream builds the stub class directly, so the unchecked narrow returns the stub
		// unchanged.
		TimerEventService result = narrow(is.read_Object(_TimerEventServiceStub.class), true);
		return result;
	}

	public static void write (org.omg.CORBA.portable.OutputStream os, TimerEventService val)
	{
		// Null is allowed through and written by write_Object; a non-null value must be an
		// ObjectImpl.
		if (val != null && !(val instanceof org.omg.CORBA.portable.ObjectImpl))
			throw new org.omg.CORBA.BAD_PARAM();
		os.write_Object(val);
	}

	public static void insert (org.omg.CORBA.Any any, TimerEventService _this)
	{
		any.insert_Object(_this, type());
	}

	public static TimerEventService extract (org.omg.CORBA.Any any)
	{
		// Narrows with the _is_a check, so a reference of another type throws BAD_PARAM.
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
					_type = _orb().create_interface_tc(TimerEventServiceHelper.id(),"TimerEventService");
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/CosTimerEvent/TimerEventService:1.0";
	}

} // helper class
