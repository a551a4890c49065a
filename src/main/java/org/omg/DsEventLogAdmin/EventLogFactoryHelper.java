package org.omg.DsEventLogAdmin;

import org.omg.CORBA.ORB;

/**
 * Static helpers that convert EventLogFactory references to and from Any values, marshalled
 * streams and plain CORBA objects.
 */
public final class EventLogFactoryHelper {
	   private static org.omg.CORBA.TypeCode _type = null;

	   /**
	     * Return the EventLogFactory TypeCode
	     */
	   public static org.omg.CORBA.TypeCode type () {
	     // Lazy, double-checked creation of the TypeCode. The lock is the TypeCode class itself,
	     // so every helper that locks the same way shares one monitor.
	     if (_type == null) {
	       synchronized (org.omg.CORBA.TypeCode.class) {
	         if (_type == null) {
	           // Uses the default singleton ORB, not an application ORB, to build the TypeCode.
	           _type = _orb().create_interface_tc(id(), "EventLogFactory");
	         }
	       }
	     }
	     return _type;
	   }

	   /**
	     * Insert EventLogFactory into an any
	     * @param a_any an Any
	     * @param a_obj EventLogFactory
	     */
	   public static void insert (org.omg.CORBA.Any a_any, EventLogFactory a_obj) {
	     a_any.insert_Object(a_obj, type());
	   }

	  /**
	   * Extract EventLogFactory from an any
	   * @param a_any an Any
	   * @return an EventLogFactory
	   */
	  public static EventLogFactory extract (org.omg.CORBA.Any a_any) {
	    // The stored object goes through a checked narrow, so an Any holding a different interface
	    // raises BAD_PARAM.
	    return narrow(a_any.extract_Object());
	  }

	  /**
	   * Return the EventLogFactory IFR id
	   * @return the EventLogFactory IFR id
	   */
	  public static java.lang.String id () {
	    return "IDL:omg.org/DsEventLogAdmin/EventLogFactory:1.0";
	  }

	  /**
	   * Retrieve the ORB used by this helper class.
	   * @return an org.omg.CORBA.ORB instance.
	   */
	  private static ORB _orb () {
	    return ORB.init();
	  }

	/**
	* Read EventLogFactory from a marshalled stream
	* @param istream the input stream
	* @return the readed EventLogFactory value
	*/
	public static EventLogFactory read (org.omg.CORBA.portable.InputStream istream){
	   // This is an unchecked narrow. Skipping _is_a saves a remote call for a reference the
	   // stream already declared to be of this type.
	   return(narrow(istream.read_Object(_EventLogFactoryStub.class), true));
	}

	/**
	* Write EventLogFactory into a marshalled stream
	* @param ostream the output stream
	* @param value EventLogFactory value
	*/
	public static void write (org.omg.CORBA.portable.OutputStream ostream, EventLogFactory value){
		// Only stub-style ObjectImpl references or null can be marshalled. A plain servant or
		// another implementation raises BAD_PARAM.
		if (value instanceof org.omg.CORBA.portable.ObjectImpl || value == null)
			ostream.write_Object(value);
		else
			throw new org.omg.CORBA.BAD_PARAM();
	}

	public static EventLogFactory narrow (org.omg.CORBA.Object obj) {
	  return narrow(obj, false);
	}

	public static EventLogFactory unchecked_narrow (org.omg.CORBA.Object obj) {
	  return narrow(obj, true);
	}

	/**
	 * Returns null for null. An object that already implements the interface comes back unchanged.
	 * Otherwise it is wrapped in a new stub that shares the delegate. When is_a is false, a
	 * failing remote _is_a check raises BAD_PARAM first.
	 */
	private static EventLogFactory narrow (org.omg.CORBA.Object obj, boolean is_a) {
	  if (obj == null) return null;
	  else if (obj instanceof EventLogFactory) return (EventLogFactory)obj;
	  else if (!is_a && !obj._is_a(id())) throw new org.omg.CORBA.BAD_PARAM();
	  else {
	    // The cast assumes every non-matching reference is an ObjectImpl, so anything else fails
	    // with ClassCastException.
	    org.omg.CORBA.portable.Delegate d =
	       ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate();
	    org.omg.CORBA.portable.ObjectImpl tmp = new _EventLogFactoryStub();
	    org.omg.CORBA.portable.ObjectImpl self = tmp;
	    self._set_delegate(d);
	    return (EventLogFactory)tmp;
	  }
	}

	/**
	* Write EventLogFactory into a stream
	* @param ostream the output stream
	* @param value EventLogFactory value
	*/
	public void write_Object (org.omg.CORBA.portable.OutputStream ostream, java.lang.Object value){
	 // Null is rejected here with BAD_PARAM, even though write() itself accepts null.
	 if (!(value instanceof EventLogFactory))
	     throw new org.omg.CORBA.BAD_PARAM();
	 write(ostream, (EventLogFactory)value);
	}

	/**
	* Read EventLogFactory from a stream
	* @param istream the input stream
	* @return the readed EventLogFactory value
	*/
	public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream istream){
	    	return read(istream);
	}

	/**
	* Return the EventLogFactory Repository ID
	* @return the EventLogFactory Repository ID
	*/
	public java.lang.String get_id(){
		return id();
	}

	/**
	* Return the EventLogFactory TypeCode
	* @return the EventLogFactory TypeCode
	*/
	public org.omg.CORBA.TypeCode get_type(){
	    return type();
	}
}
