package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.TypeCode;

/**
 * Helper class for : Control
 *
 */
public final class ControlHelper
{

	// private type declaration
	private static TypeCode _type = null;

	/**
	 * Read Control from a marshalled stream
	 * @param istream The stream
	 * @return The read Control value
	 */
	public static Control read(org.omg.CORBA.portable.InputStream istream)
	{
		// The reference is read untyped with _ControlStub as its stub class, then narrowed without
		// a remote _is_a call.
		return narrow(istream.read_Object(com.valrovio.VISTransactionsSupport.completion._ControlStub.class), true);
	}

	/**
	 * Write Control into a marshalled stream
	 * @param ostream The stream
	 * @param value Control value
	 */
	public static void write(org.omg.CORBA.portable.OutputStream ostream, com.valrovio.VISTransactionsSupport.completion.Control value)
	{
		// Only ORB object references can be marshalled. A null value is allowed and goes straight
		// to write_Object.
		if(value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
		ostream.write_Object(value);
	}

	/**
	 * Narrow CORBA::Object to Control
	 * @param obj The CORBA Object
	 * @return Control Object
	 */
	public static Control narrow(org.omg.CORBA.Object obj)
	{
		// Checked narrow: a remote _is_a call may confirm the type first.
		return narrow(obj, false);
	}

	/**
	 * Untyped Narrow CORBA::Object to Control
	 * @param obj The CORBA Object
	 * @return Control Object
	 */
	public static Control unchecked_narrow(org.omg.CORBA.Object obj)
	{
		// Skips the _is_a check, so the caller vouches that the object really is a Control.
		return narrow(obj, true);
	}

	private static Control narrow(org.omg.CORBA.Object obj, boolean is_a)
	{
		// A nil reference narrows to null instead of failing.
		if(obj == null)
		{
			return null;
		}

		// An object that is already a Control is returned as is, and no new stub is made.
		if(obj instanceof Control)
		{
			return(Control)obj;
		}

		// Only the checked form asks the object. When is_a is true, the check is skipped.
		if(!is_a && !obj._is_a(id()))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}

		org.omg.CORBA.portable.ObjectImpl o1 = (org.omg.CORBA.portable.ObjectImpl)obj;
		com.valrovio.VISTransactionsSupport.completion._ControlStub o2 = new com.valrovio.VISTransactionsSupport.completion._ControlStub();
		// The new stub shares the original delegate, so both refer to the same object.
		o2._set_delegate(o1._get_delegate());
		return o2;
	}

	/**
	 * Bind to Control in the ORB
	 * @param orb, the ORB to use.
	 * @return Control Object
	 */

	public static Control bind(org.omg.CORBA.ORB orb)
	{
		return bind(orb, null, null, null);
	}
	/**
	 * Bind to Control in the ORB
	 * @param orb, the ORB to use.
	 * @param poaName name of the POA
	 * @return Control Object
	 */

	public static Control bind(org.omg.CORBA.ORB orb, java.lang.String poaName)
	{
		return bind(orb, poaName, null, null);
	}


     /**
     * Bind to Control in the ORB
     * @param orb ORB to use for binding
     *
     * @param poaName name of POA
     *
     * @param serverName server name
     *
     * @param options the options to use
     * @return Control Object
     */
	public static Control bind(org.omg.CORBA.ORB orb, String poaName, String serverName, com.mivotro.vbroker.CORBA.BindOptions options) {
		// bind is a VisiBroker ORB extension, so any other ORB is rejected with BAD_PARAM.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new org.omg.CORBA.BAD_PARAM();
		}
		// Binds by this type's repository id. The result is narrowed without a second _is_a call.
		return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), poaName, serverName, options), true);
	}

     /**
	 * Bind to Control in the ORB
	 * @param orb, the ORB to use.
	 * @param poaName name of the POA
	 * @param poaId the POA id
	 * @return Control Object
	 */
	public static Control bind(org.omg.CORBA.ORB orb, java.lang.String poaName, byte[] poaId)
	{
		return bind(orb, poaName, poaId, null, null);
	}


	/**
	 * Bind to Control in the ORB.
	 * @param orb, the ORB to use for binding.
	 * @param poaName name of the POA
	 * @param poaId the POA id
	 * @param serverName server name
	 * @param options the options to use for binding
	 * @return Control Object
	 */
		public static Control bind(org.omg.CORBA.ORB orb, String poaName, byte[] poaId, String serverName, com.mivotro.vbroker.CORBA.BindOptions options)
	{
		if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}

		// This overload binds by POA name and object id rather than by repository id.
		return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(poaName, poaId, serverName, options), true);
	}


	public Object read_Object(org.omg.CORBA.portable.InputStream _istream)
	{
		return read(_istream);
	}


	public void write_Object(org.omg.CORBA.portable.OutputStream _ostream, Object value)
	{
		// A null value also fails here, because instanceof is false for null.
		if(!(value instanceof com.valrovio.VISTransactionsSupport.completion.Control))
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
		write(_ostream, (Control)value);
	}


	public java.lang.String get_id()
	{
		return id();
	}


	public org.omg.CORBA.TypeCode get_type()
	{
		return type();
	}


	/**
	 * ORB.init() with no arguments returns the singleton ORB, used here only as a TypeCode
	 * factory.
	 */
	private static org.omg.CORBA.ORB _orb()
	{
	 return org.omg.CORBA.ORB.init();
	}

	/**
	 * Insert Control into an Any
	 * @param any The Any
	 * @param value The inserted Control
	 */
	public static void insert(org.omg.CORBA.Any any, com.valrovio.VISTransactionsSupport.completion.Control value)
	{
		any.insert_Object(value, type());
	}

	/**
	 * Extract Control from an Any
	 * @param any The Any
	 * @return The extracted Control value
	 */
	public static com.valrovio.VISTransactionsSupport.completion.Control extract(org.omg.CORBA.Any any)
	{
		// Uses the checked narrow, so extraction may make a remote _is_a call.
		return narrow(any.extract_Object());
	}

	/**
	 * Returns the repository identifier of Control
	 */
	public static String id()
	{
		return "IDL:valrovio.com/VISTransactionsSupport/completion/Control:1.0";
	}

	/**
	 * Return the TypeCode for Control
	 * @return The TypeCode
	 */
	public static org.omg.CORBA.TypeCode type()
	{
		// Built once under a lock; later calls return the cached TypeCode.
		if(_type == null)
		{
			synchronized(org.omg.CORBA.TypeCode.class)
			{
				if(_type == null)
				{
					_type = _orb().create_interface_tc(id(), "Control");
				}
			}
		}
		return _type;
	}
} //end class ControlHelper
