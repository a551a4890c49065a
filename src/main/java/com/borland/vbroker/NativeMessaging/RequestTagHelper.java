/*
 * Marshals RequestTag values, which are octet sequences under an alias TypeCode, to streams and to
 * Any values.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSeqHelper;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.OctetSequenceHolder;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class RequestTagHelper {
	private static TypeCode _type;
	public static final byte[] EMPTY_LIST = new byte[0];
	
	private static ORB _orb() {
		return ORB.init();
	}
	
	public static byte[] read(InputStream input) {
		return OctetSequenceHelper.read(input);
	}
	
	public static void write(OutputStream output, byte[] tag) {
		OctetSequenceHelper.write(output, tag);
	}
	
	public static void insert(Any any, byte[] tag) {
		any.type(type());
		any.type(OctetSeqHelper.type());
		any.type(OctetSequenceHelper.type());
		any.insert_Streamable(new OctetSequenceHolder(tag));
	}
	
	public static byte[] extract(Any any) {
		byte[] tag;
		// The broker's own Any can fill an OctetSequenceHolder directly. Any other Any is read
		// back through its input stream as an octet sequence.
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			OctetSequenceHolder octetSequenceHolder = new OctetSequenceHolder();
			((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(octetSequenceHolder);
			tag = octetSequenceHolder.value;
		} else {
			tag = OctetSequenceHelper.read(any.create_input_stream());
		} 
		return tag;
	}
	
	public static TypeCode type() {
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null) {
					// The alias wraps the standard octet sequence TypeCode, so a RequestTag keeps
					// the octet-sequence encoding while carrying its own repository id.
					TypeCode typeCode = OctetSeqHelper.type();
					_type = _orb().create_alias_tc(id(), "RequestTag", typeCode);
				} 
			}  
		return _type;
	}
	
	public static String id() {
		return "IDL:borland.com/NativeMessaging/RequestTag:1.0";
	}
}
