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
 * `INVALID_ARGUMENT' from a call or reply stream.
 *
 * Helper methods for extracting/inserting this exception 
 * from an `Any'.  Also helper methods for reading/writing
 * this exception from call/reply streams.
 * <BR>
 * <PRE>
 * exception <A HREF="com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT.html"><CODE>INVALID_ARGUMENT</CODE></A> {
 * };
 * </PRE>
 * @see com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT
 */
public final class INVALID_ARGUMENTHelper
{

    /**
     * Built on the first type() call and then shared by every later caller.
     */
    private static TypeCode _type = null;
    /**
     * Uses the singleton ORB, so callers need not pass an ORB just to build the TypeCode.
     */
    private static ORB _orb() {
	return ORB.init();
    }

    /**
     * Read an INVALID_ARGUMENT from a stream.
     *
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT.html"><CODE>INVALID_ARGUMENT</CODE></A>)
     * @see #type
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT.html"><CODE>INVALID_ARGUMENT</CODE></A>)
     * @see #extract(Any)
     */
    public static INVALID_ARGUMENT read(InputStream _in) {
	INVALID_ARGUMENT _ret = new INVALID_ARGUMENT();
	// An exception body starts with its repository id. This exception has no members, so the id is
	// the whole body.
	String __id = _in.read_string(); 
	// Any other id means the stream holds a different exception, and it is rejected with MARSHAL
	// instead of being returned as this type.
	if ( __id.equals(id()) ) 
	    return _ret;
	else
	    throw new MARSHAL("Mismatched repository id"); 
    } 
    /**
     * Write an INVALID_ARGUMENT to a stream.
     *
     * @see #read(InputStream)
     * @see #type
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT.html"><CODE>INVALID_ARGUMENT</CODE></A>)
     * @see #extract(Any)
     */
    public static void write(OutputStream _out, INVALID_ARGUMENT _s) { 
	// Writes only the repository id, the exact counterpart of read. The value has no fields, so it
	// is never touched and may be null.
	_out.write_string(id());
    } 
    /**
     * Insert an INVALID_ARGUMENT into an `Any'.  An INVALID_ARGUMENT
     * typecode is associated with the `Any'.
     * @see #extract(Any)
     * @see #type
     * @see #read(InputStream)
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT.html"><CODE>INVALID_ARGUMENT</CODE></A>)
     */
    public static void insert(Any any, INVALID_ARGUMENT s) { 
	any.insert_Streamable(new INVALID_ARGUMENTHolder(s));
    }
    /**
     * Extract a INVALID_ARGUMENT from an `Any'.
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT.html"><CODE>INVALID_ARGUMENT</CODE></A>)
     * @see #type
     * @see #read(InputStream)
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT.html"><CODE>INVALID_ARGUMENT</CODE></A>)
     */
    public static INVALID_ARGUMENT extract(Any any) {  
      INVALID_ARGUMENT s; 

      // A com.mivotro.vbroker Any keeps the Streamable itself, so the value comes back through a
      // holder without re-marshalling.
      if ( any instanceof com.mivotro.vbroker.CORBA.Any) {
          INVALID_ARGUMENTHolder holder = new INVALID_ARGUMENTHolder();
          ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
          s = holder.value;
      } else { 
        // Any other Any is decoded from its stream, which must start with this exception's id.
        InputStream in = any.create_input_stream();
        s = read(in); 
      }
      return s;
    }
    /**
     * Return the INVALID_ARGUMENT TypeCode
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT.html"><CODE>INVALID_ARGUMENT</CODE></A>)
     * @see #read(InputStream)
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT.html"><CODE>INVALID_ARGUMENT</CODE></A>)
     */
    public static TypeCode type() {
	String  _id  = "";
	String  _name = "";
	
      // Checked outside and again inside the lock, so only the first callers synchronise and the
      // TypeCode is created at most once.
      if (_type == null) {
	// The lock is TypeCode.class, the same one the other helpers here use, so their first type()
	// calls run one at a time.
	synchronized (TypeCode.class) {
	  
    if (_type == null) {
    _id = id();
    _name = "INVALID_ARGUMENT";

    StructMember[] _members;
    // No members, matching the empty IDL exception.
    _members = new StructMember[0];

    _type = _orb().create_exception_tc(_id, _name, _members);

    }
	}
      }
	return _type;
    }
    
    /**
     * Return the INVALID_ARGUMENT IDL ID.
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT.html"><CODE>INVALID_ARGUMENT</CODE></A>)
     * @see #extract(Any)
     * @see #read(InputStream)
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.INVALID_ARGUMENT.html"><CODE>INVALID_ARGUMENT</CODE></A>)
     */
    public static String id() {
	return "IDL:valrovio.com/VISTransactionsSupport/INVALID_ARGUMENT:1.0";
    }
    
}
