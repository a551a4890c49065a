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
 * `SAME_NAME_OTS_DETECTED' from a call or reply stream.
 *
 * Helper methods for extracting/inserting this exception 
 * from an `Any'.  Also helper methods for reading/writing
 * this exception from call/reply streams.
 * <BR>
 * <PRE>
 * exception <A HREF="com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED.html"><CODE>SAME_NAME_OTS_DETECTED</CODE></A> {
 * };
 * </PRE>
 * @see com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED
 */
public final class SAME_NAME_OTS_DETECTEDHelper
{

    /**
     * Set once by type() and returned to all later callers.
     */
    private static TypeCode _type = null;
    /**
     * Relies on the singleton ORB, so building the TypeCode needs no ORB argument.
     */
    private static ORB _orb() {
	return ORB.init();
    }

    /**
     * Read an SAME_NAME_OTS_DETECTED from a stream.
     *
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED.html"><CODE>SAME_NAME_OTS_DETECTED</CODE></A>)
     * @see #type
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED.html"><CODE>SAME_NAME_OTS_DETECTED</CODE></A>)
     * @see #extract(Any)
     */
    public static SAME_NAME_OTS_DETECTED read(InputStream _in) {
	SAME_NAME_OTS_DETECTED _ret = new SAME_NAME_OTS_DETECTED();
	// The whole marshalled body is the repository id, because the exception has no members.
	String __id = _in.read_string(); 
	// Any other id belongs to a different exception and is refused with MARSHAL, so the wrong type
	// is never returned.
	if ( __id.equals(id()) ) 
	    return _ret;
	else
	    throw new MARSHAL("Mismatched repository id"); 
    } 
    /**
     * Write an SAME_NAME_OTS_DETECTED to a stream.
     *
     * @see #read(InputStream)
     * @see #type
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED.html"><CODE>SAME_NAME_OTS_DETECTED</CODE></A>)
     * @see #extract(Any)
     */
    public static void write(OutputStream _out, SAME_NAME_OTS_DETECTED _s) { 
	// Counterpart of read: only the id goes out. _s is never used and may be null.
	_out.write_string(id());
    } 
    /**
     * Insert an SAME_NAME_OTS_DETECTED into an `Any'.  An SAME_NAME_OTS_DETECTED
     * typecode is associated with the `Any'.
     * @see #extract(Any)
     * @see #type
     * @see #read(InputStream)
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED.html"><CODE>SAME_NAME_OTS_DETECTED</CODE></A>)
     */
    public static void insert(Any any, SAME_NAME_OTS_DETECTED s) { 
	any.insert_Streamable(new SAME_NAME_OTS_DETECTEDHolder(s));
    }
    /**
     * Extract a SAME_NAME_OTS_DETECTED from an `Any'.
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED.html"><CODE>SAME_NAME_OTS_DETECTED</CODE></A>)
     * @see #type
     * @see #read(InputStream)
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED.html"><CODE>SAME_NAME_OTS_DETECTED</CODE></A>)
     */
    public static SAME_NAME_OTS_DETECTED extract(Any any) {  
      SAME_NAME_OTS_DETECTED s; 

      // A com.mivotro.vbroker Any holds the Streamable object, so a holder recovers it without
      // unmarshalling.
      if ( any instanceof com.mivotro.vbroker.CORBA.Any) {
          SAME_NAME_OTS_DETECTEDHolder holder = new SAME_NAME_OTS_DETECTEDHolder();
          ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
          s = holder.value;
      } else { 
        // Any other Any is decoded from its stream, which has to start with this exception's id.
        InputStream in = any.create_input_stream();
        s = read(in); 
      }
      return s;
    }
    /**
     * Return the SAME_NAME_OTS_DETECTED TypeCode
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED.html"><CODE>SAME_NAME_OTS_DETECTED</CODE></A>)
     * @see #read(InputStream)
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED.html"><CODE>SAME_NAME_OTS_DETECTED</CODE></A>)
     */
    public static TypeCode type() {
	String  _id  = "";
	String  _name = "";
	
      // Checked before and inside the lock, so only early callers synchronise and the TypeCode is
      // created just once.
      if (_type == null) {
	// This lock is TypeCode.class, shared with every other helper here, so their first TypeCode
	// builds never overlap.
	synchronized (TypeCode.class) {
	  
    if (_type == null) {
    _id = id();
    _name = "SAME_NAME_OTS_DETECTED";

    StructMember[] _members;
    // Empty member list, matching the IDL exception with no fields.
    _members = new StructMember[0];

    _type = _orb().create_exception_tc(_id, _name, _members);

    }
	}
      }
	return _type;
    }
    
    /**
     * Return the SAME_NAME_OTS_DETECTED IDL ID.
     * @see #insert(Any, <A HREF="com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED.html"><CODE>SAME_NAME_OTS_DETECTED</CODE></A>)
     * @see #extract(Any)
     * @see #read(InputStream)
     * @see #write(OutputStream, <A HREF="com.valrovio.VISTransactionsSupport.SAME_NAME_OTS_DETECTED.html"><CODE>SAME_NAME_OTS_DETECTED</CODE></A>)
     */
    public static String id() {
	return "IDL:valrovio.com/VISTransactionsSupport/SAME_NAME_OTS_DETECTED:1.0";
    }
    
}
