/*
 * Converts Priority to and from CORBA form. read and write move the two fields as consecutive
 * longs. insert and extract move a value into or out of an Any through PriorityHolder. type builds
 * the struct TypeCode once, under a lock on TypeCode.class that the other helpers also take.
 */
package com.valrovio.VISTransactionsSupport;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class PriorityHelper
{

    private static boolean _initializing = false;
    private static TypeCode _type = null;
    private static ORB _orb() {
	return ORB.init();
    }

    /**
     * Reads contention first, then reliability, matching the order write uses; a stream written in
     * another order would swap the two values.
     */
    public static Priority read(InputStream _in) {
	Priority _ret = new Priority();
	_ret.contention = _in.read_long();
	_ret.reliability = _in.read_long();
	return _ret;
    } 
    public static void write(OutputStream _out, Priority _s) { 
	_out.write_long(_s.contention);
	_out.write_long(_s.reliability);
    } 
    public static void insert(Any any, Priority s) { 
	any.insert_Streamable(new PriorityHolder(s));
    }
    public static Priority extract(Any any) {  
      Priority s; 

      // A com.mivotro.vbroker Any returns the held Streamable. Any other Any is decoded field by
      // field through read.
      if ( any instanceof com.mivotro.vbroker.CORBA.Any) {
          PriorityHolder holder = new PriorityHolder();
          ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
          s = holder.value;
      } else { 
        InputStream in = any.create_input_stream();
        s = read(in); 
      }
      return s;
    }
    public static TypeCode type() {
	String  _id  = "";
	String  _name = "";
	
      if (_type == null) {
	synchronized (TypeCode.class) {
	  
    if (_type == null) {
        // The lock on TypeCode.class is reentrant, so if the same thread calls type() again while
        // the struct is being built, it gets a recursive TypeCode for this id instead of
        // recursing.
        if (_initializing) {
            return _orb().create_recursive_tc(id());
        }

        _initializing = true;

	_id = id();
	_name = "Priority";

	StructMember[] _members;
	// Two members, each typed as a CORBA long, in the same order that read and write use.
	_members = new StructMember[2];
	_members[0] = 
	new StructMember("contention", 
			 _orb().get_primitive_tc(TCKind.tk_long),
			 null); 
	_members[1] = 
	new StructMember("reliability", 
			 _orb().get_primitive_tc(TCKind.tk_long),
			 null); 

	_type = _orb().create_struct_tc(_id, _name, _members);

      _initializing = false;
    }
	}
      }
	return _type;
    }
    
    public static String id() {
	return "IDL:valrovio.com/VISTransactionsSupport/Priority:1.0";
    }
    
}
