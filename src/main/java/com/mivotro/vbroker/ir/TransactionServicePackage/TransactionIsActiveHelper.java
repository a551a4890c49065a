/*
 * Marshals the TransactionIsActive exception. write sends only the repository id, read checks that
 * id and builds a default exception, and insert and extract pass the exception through an Any via
 * a holder. The exception has no fields, so reason text is never sent. type() builds the
 * exception's TypeCode once, on first use.
 */
package com.mivotro.vbroker.ir.TransactionServicePackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/*
 * Helper for the TRANSACTION IS ACTIVE exception
 */
 
public final class TransactionIsActiveHelper {

    private static TypeCode _type;
    
    private static ORB _orb() {
	return ORB.init();
    }

    public static TransactionIsActive read(InputStream req) {
	String repId = req.read_string();
	
	// Any other id means the stream holds a different type.
	if (! repId.equals(id())) {
	    throw new MARSHAL("Mismatched repository id");
	}
	
	TransactionIsActive result = new TransactionIsActive();
	return result;
    }

    public static void write(OutputStream out, TransactionIsActive value) {
	out.write_string(id());
    }

    public static void insert(Any any, TransactionIsActive value) {
	any.insert_Streamable(new TransactionIsActiveHolder(value));
    }

    public static TransactionIsActive extract(Any any) {
	TransactionIsActive result;
	// The vendor Any yields the holder's value directly; other Any types are decoded by read, so
	// their stream must begin with this id.
	if (any instanceof com.mivotro.vbroker.CORBA.Any) {
	    TransactionIsActiveHolder h = new TransactionIsActiveHolder();
	    ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
	    result = h.value;
	}
	else {
	    result = read(any.create_input_stream());
	}
	return result;
    }

    public static TypeCode type() {
	if (_type == null) {
	    synchronized (TypeCode.class) {
		if (_type == null) {
		    // An empty member list means the exception carries no fields.
		    StructMember [] members = new StructMember[0];
		    ORB orb = _orb();
		    _type = orb.create_exception_tc(id(), "TransactionIsActive", members);
		}
	    }
	}
	return _type;
    }

    public static String id() {
	return "IDL:mivotro.com/ir/TransactionService/TransactionIsActive:1.0";
    }

}
