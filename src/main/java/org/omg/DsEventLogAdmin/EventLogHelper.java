package org.omg.DsEventLogAdmin;

import org.omg.CORBA.ORB;

public final class EventLogHelper {
	   private static org.omg.CORBA.TypeCode _type = null;

	   /**
	     * Return the EventLog TypeCode
	     */
	   public static org.omg.CORBA.TypeCode type () {
	     if (_type == null) {
	       synchronized (org.omg.CORBA.TypeCode.class) {
	         if (_type == null) {
	           _type = _orb().create_interface_tc(id(), "EventLog");
	         }
	       }
	     }
	     return _type;
	   }

	   /**
	     * Insert EventLog into an any
	     * @param a_any an Any
	     * @param a_obj EventLog
	     */
	   public static void insert (org.omg.CORBA.Any a_any, EventLog a_obj) {
	     a_any.insert_Object(a_obj, type());
	   }

	  /**
	   * Extract EventLog from an any
	   * @param a_any an Any
	   * @return an EventLog
	   */
	  public static EventLog extract (org.omg.CORBA.Any a_any) {
	    return narrow(a_any.extract_Object());
	  }

	  /**
	   * Return the EventLog IFR id
	   * @return the EventLog IFR id
	   */
	  public static java.lang.String id () {
	    return "IDL:omg.org/DsEventLogAdmin/EventLog:1.0";
	  }

	  /**
	   * Retrieve the ORB used by this helper class.
	   * @return an org.omg.CORBA.ORB instance.
	   */
	  private static ORB _orb () {
	    return ORB.init();
	  }

	/**
	* Read EventLog from a marshalled stream
	* @param istream the input stream
	* @return the readed EventLog value
	*/
	public static EventLog read (org.omg.CORBA.portable.InputStream istream){
	   return(narrow(istream.read_Object(_EventLogStub.class), true));
	}

	/**
	* Write EventLog into a marshalled stream
	* @param ostream the output stream
	* @param value EventLog value
	*/
	public static void write (org.omg.CORBA.portable.OutputStream ostream, EventLog value){
		if (value instanceof org.omg.CORBA.portable.ObjectImpl || value == null)
			ostream.write_Object(value);
		else
			throw new org.omg.CORBA.BAD_PARAM();
	}

	public static EventLog narrow (org.omg.CORBA.Object obj) {
	  return narrow(obj, false);
	}

	public static EventLog unchecked_narrow (org.omg.CORBA.Object obj) {
	  return narrow(obj, true);
	}

	private static EventLog narrow (org.omg.CORBA.Object obj, boolean is_a) {
	  if (obj == null) return null;
	  else if (obj instanceof EventLog) return (EventLog)obj;
	  else if (!is_a && !obj._is_a(id())) throw new org.omg.CORBA.BAD_PARAM();
	  else {
	    org.omg.CORBA.portable.Delegate d =
	       ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate();
	    org.omg.CORBA.portable.ObjectImpl tmp = new _EventLogStub();
	    org.omg.CORBA.portable.ObjectImpl self = tmp;
	    self._set_delegate(d);
	    return (EventLog)tmp;
	  }
	}

	/**
	* Write EventLog into a stream
	* @param ostream the output stream
	* @param value EventLog value
	*/
	public void write_Object (org.omg.CORBA.portable.OutputStream ostream, java.lang.Object value){
	 if (!(value instanceof EventLog))
	     throw new org.omg.CORBA.BAD_PARAM();
	 write(ostream, (EventLog)value);
	}

	/**
	* Read EventLog from a stream
	* @param istream the input stream
	* @return the readed EventLog value
	*/
	public java.lang.Object read_Object (org.omg.CORBA.portable.InputStream istream){
	    	return read(istream);
	}

	/**
	* Return the EventLog Repository ID
	* @return the EventLog Repository ID
	*/
	public java.lang.String get_id(){
		return id();
	}

	/**
	* Return the EventLog TypeCode
	* @return the EventLog TypeCode
	*/
	public org.omg.CORBA.TypeCode get_type(){
	    return type();
	}
}
