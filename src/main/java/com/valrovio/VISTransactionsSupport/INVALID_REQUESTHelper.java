package com.valrovio.VISTransactionsSupport;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * This class provides the helper methods to read and write 
 * `INVALID_REQUEST' from a call or reply stream.
 *
 * Helper methods for extracting/inserting this exception 
 * from an `Any'.  Also helper methods for reading/writing
 * this exception from call/reply streams.
 * <BR>
 * <PRE>
 * exception <A HREF="com.valrovio.VISTransactionsSupport.INVALID_REQUEST.html"><CODE>INVALID_REQUEST</CODE></A> {
 * };
 * </PRE>
 * @see com.valrovio.VISTransactionsSupport.INVALID_REQUEST
 */
public final class INVALID_REQUESTHelper
{

    /**
     * Filled in on the first type() call and reused afterwards.
     */
    private static TypeCode _type = null;
    /**
     * Uses the singleton ORB, so no ORB has to be supplied to build the TypeCode.
     */
    private static ORB _orb() {
	return ORB.init();
    }

    /**
     * Read an INVALID_REQUEST from a stream.
     *
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_REQUEST.html"><CODE>INVALID_REQUEST</CODE></A>)
     * @see #type
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_REQUEST.html"><CODE>INVALID_REQUEST</CODE></A>)
     * @see #extract(Any)
     */
    public static INVALID_REQUEST read(InputStream _in) {
	INVALID_REQUEST _ret = new INVALID_REQUEST();
	// The marshalled form is only the repository id, because the exception declares no members.
	String __id = _in.read_string(); 
	// A different id means another exception is on the stream, so MARSHAL is thrown instead of
	// returning a wrong type.
	if ( __id.equals(id()) ) 
	    return _ret;
	else
	    throw new MARSHAL("Mismatched repository id"); 
    } 
    /**
     * Write an INVALID_REQUEST to a stream.
     *
     * @see #read(InputStream)
     * @see #type
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_REQUEST.html"><CODE>INVALID_REQUEST</CODE></A>)
     * @see #extract(Any)
     */
    public static void write(OutputStream _out, INVALID_REQUEST _s) { 
	// Mirrors read by writing just the id. _s is never read and may be null.
	_out.write_string(id());
    } 
    /**
     * Insert an INVALID_REQUEST into an `Any'.  An INVALID_REQUEST
     * typecode is associated with the `Any'.
     * @see #extract(Any)
     * @see #type
     * @see #read(InputStream)
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_REQUEST.html"><CODE>INVALID_REQUEST</CODE></A>)
     */
    public static void insert(Any any, INVALID_REQUEST s) { 
	any.insert_Streamable(new INVALID_REQUESTHolder(s));
    }
    /**
     * Extract a INVALID_REQUEST from an `Any'.
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_REQUEST.html"><CODE>INVALID_REQUEST</CODE></A>)
     * @see #type
     * @see #read(InputStream)
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_REQUEST.html"><CODE>INVALID_REQUEST</CODE></A>)
     */
    public static INVALID_REQUEST extract(Any any) {  
      INVALID_REQUEST s; 

      // A com.mivotro.vbroker Any holds the Streamable directly, so the value is taken through a
      // holder without decoding a stream.
      if ( any instanceof com.mivotro.vbroker.CORBA.Any) {
          INVALID_REQUESTHolder holder = new INVALID_REQUESTHolder();
          ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
          s = holder.value;
      } else { 
        // Any other implementation is read from its stream, which must begin with this exception's
        // id.
        InputStream in = any.create_input_stream();
        s = read(in); 
      }
      return s;
    }
    /**
     * Return the INVALID_REQUEST TypeCode
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_REQUEST.html"><CODE>INVALID_REQUEST</CODE></A>)
     * @see #read(InputStream)
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_REQUEST.html"><CODE>INVALID_REQUEST</CODE></A>)
     */
    public static TypeCode type() {
	String  _id  = "";
	String  _name = "";
	
      // Tested before and after taking the lock, so later calls skip synchronisation and only one
      // TypeCode is ever built.
      if (_type == null) {
	// TypeCode.class is the lock every helper here shares, so first-time TypeCode creation is
	// serialised across them.
	synchronized (TypeCode.class) {
	  
    if (_type == null) {
    _id = id();
    _name = "INVALID_REQUEST";

    StructMember[] _members;
    // Zero members, as in the empty IDL exception.
    _members = new StructMember[0];

    _type = _orb().create_exception_tc(_id, _name, _members);

    }
	}
      }
	return _type;
    }
    
    /**
     * Return the INVALID_REQUEST IDL ID.
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_REQUEST.html"><CODE>INVALID_REQUEST</CODE></A>)
     * @see #extract(Any)
     * @see #read(InputStream)
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_REQUEST.html"><CODE>INVALID_REQUEST</CODE></A>)
     */
    public static String id() {
	return "IDL:valrovio.com/VISTransactionsSupport/INVALID_REQUEST:1.0";
    }
    
}
