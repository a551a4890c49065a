/*
 * Turns generic CORBA object references into Monitor references and moves them through streams and
 * Any values. Every path ends in the private narrow. It returns an object that already is a
 * Monitor unchanged; otherwise it wraps the reference's delegate in a new _MonitorStub. narrow and
 * extract first check the remote type with _is_a, while read, unchecked_narrow and the bind forms
 * skip that check.
 */
package com.valrovio.VISTransactionsSupport.completion;

/**
 * 
 * the monitor interface specifies the operations to monitor the 
 * VISTransactionsVBJ Transaction Completion Service
 */
public final class MonitorHelper
{
  public static com.valrovio.VISTransactionsSupport.completion.Monitor narrow(org.omg.CORBA.Object obj) 	{
    return narrow(obj, false);
  } 
  public static com.valrovio.VISTransactionsSupport.completion.Monitor unchecked_narrow(org.omg.CORBA.Object obj) 	{
    return narrow(obj, true);
  } 

  /**
   * When is_a is true, the _is_a check is skipped. When it is false, the object is asked whether
   * it supports id(), and BAD_PARAM is thrown if it does not. A null reference gives null without
   * any check.
   */
  private static com.valrovio.VISTransactionsSupport.completion.Monitor narrow(org.omg.CORBA.Object obj, boolean is_a) 	{
	 if (obj == null) {
	    return null;
	  }
	 
	 if (obj instanceof com.valrovio.VISTransactionsSupport.completion.Monitor) {
	    return (com.valrovio.VISTransactionsSupport.completion.Monitor)obj;
	  }
	
    if (!is_a) {
	    if (!obj._is_a( id() )) {
    	  throw new org.omg.CORBA.BAD_PARAM();
	    }
	  }
	
    // The cast throws ClassCastException when obj is not an ObjectImpl.
    org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl) obj;
	  _MonitorStub stub = new _MonitorStub();
	  stub._set_delegate(impl._get_delegate());
	  return stub;
	} 

	public static com.valrovio.VISTransactionsSupport.completion.Monitor bind(org.omg.CORBA.ORB orb) 	{
    // Passes null for the server name, host and bind options.
    return bind(orb, null, null, null);
  } 

	public static com.valrovio.VISTransactionsSupport.completion.Monitor bind(org.omg.CORBA.ORB orb, String serverName) 	{
    return bind(orb, serverName, null, null);
  } 

	/**
	 * Only the com.mivotro.vbroker ORB offers bind; any other ORB gets BAD_PARAM. The result is
	 * narrowed without an _is_a check.
	 */
	public static com.valrovio.VISTransactionsSupport.completion.Monitor bind(org.omg.CORBA.ORB orb, String serverName, String host, com.mivotro.vbroker.CORBA.BindOptions options) 	{
		if (false == (orb instanceof com.mivotro.vbroker.CORBA.ORB))	{
			throw new org.omg.CORBA.BAD_PARAM();
		}
		return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), serverName, host, options), true);
	}

	public static com.valrovio.VISTransactionsSupport.completion.Monitor bind(org.omg.CORBA.ORB orb, String poaName, byte[] wellKnownId) 	{
    return bind(orb, poaName, wellKnownId, null, null);
  } 

	public static com.valrovio.VISTransactionsSupport.completion.Monitor bind(org.omg.CORBA.ORB orb, String poaName, byte[] wellKnownId, String host, com.mivotro.vbroker.CORBA.BindOptions options) 	{
		if (false == (orb instanceof com.mivotro.vbroker.CORBA.ORB))	{
			throw new org.omg.CORBA.BAD_PARAM();
		}
		return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(poaName, wellKnownId, host, options),true);
	}

	public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream is) 	{
		return read(is);
	}

	/**
	 * Instance forms of read, write, id and type. write_Object rejects with BAD_PARAM any value
	 * that is not a Monitor, before delegating.
	 */
	public void write_Object(org.omg.CORBA.portable.OutputStream os, java.lang.Object val) 	{
		if (false == (val instanceof com.valrovio.VISTransactionsSupport.completion.Monitor))	{
		    throw new org.omg.CORBA.BAD_PARAM();
		}
		write(os, (com.valrovio.VISTransactionsSupport.completion.Monitor)val);
	}

	public java.lang.String get_id() 	{
		return id();
	}

	public org.omg.CORBA.TypeCode get_type() 	{
		return type();
	}

	private static org.omg.CORBA.ORB _orb() 	{
		return org.omg.CORBA.ORB.init();
	}  

	public static com.valrovio.VISTransactionsSupport.completion.Monitor read(org.omg.CORBA.portable.InputStream _in) 	{ 
		// The reference is read as a _MonitorStub and narrowed without a remote type check.
		return narrow(_in.read_Object(_MonitorStub.class), true);
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, com.valrovio.VISTransactionsSupport.completion.Monitor _s) 	{
		// Null passes this check; a non-null Monitor that is not an ObjectImpl is rejected with
		// BAD_PARAM.
		if(_s != null && !(_s instanceof org.omg.CORBA.portable.ObjectImpl)) {
		   throw new org.omg.CORBA.BAD_PARAM();
		}
		out.write_Object(_s);
	}

	public static void insert(org.omg.CORBA.Any _a, com.valrovio.VISTransactionsSupport.completion.Monitor _s) 	{ 
		_a.insert_Object(_s, type());
	}

	public static com.valrovio.VISTransactionsSupport.completion.Monitor extract(org.omg.CORBA.Any _a) 	{
		// Uses the checked narrow, so unlike read it can throw BAD_PARAM when the extracted object
		// does not support the Monitor id.
		return narrow(_a.extract_Object());
	} 

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type() 	{
		// The interface TypeCode is made once under the TypeCode.class lock and then reused.
		if (_type == null)	synchronized (org.omg.CORBA.TypeCode.class)
		{
		    if (_type == null)		{
				_type = _orb().create_interface_tc(id(), "Monitor");
		    }
		}
	return _type;
	}

	public static java.lang.String id()	{
		return "IDL:valrovio.com/VISTransactionsSupport/completion/Monitor:1.0";
	}
}
