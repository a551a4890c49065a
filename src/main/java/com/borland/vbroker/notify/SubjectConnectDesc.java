/*
 * Holds a subject connection description and converts it to and from a byte block. encode writes
 * the marker "VB", a byte-order flag, the type flag, the timestamp, both schemes, the proxy, the
 * handler id, the typed subject and a length-prefixed object key. decode reads the same fields in
 * the same order, so the two methods must change together. Malformed input to decode surfaces as
 * BAD_PARAM.
 */
package com.borland.vbroker.notify;

import com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectDeliverySchemeHelper;
import com.mivotro.vbroker.PortableServerExt.SubjectInterfaceScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectInterfaceSchemeHelper;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ORBSingleton;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;

public final class SubjectConnectDesc
implements PSAConstants
{
	/**
	 * Only 1 and 0 survive a round trip because the value is written as a boolean; for example, 2
	 * encodes as false and decodes as 0.
	 */
	protected int visDescType;
	protected int timestamp;
	protected SubjectInterfaceScheme interface_scheme;
	protected SubjectDeliveryScheme delivery_scheme;
	protected org.omg.CORBA.Object proxy;
	protected int handler_id;
	protected org.omg.CORBA.Object typed_subject;
    /**
     * Null and empty both encode as length 0; decode assigns this field only when the length is
     * positive.
     */
    protected byte[] object_key;

	public SubjectConnectDesc()
	{
	}


	/**
	 * handler_id, typed_subject and object_key keep their defaults here, so unless they are set
	 * elsewhere they encode as 0, a null reference and length 0.
	 */
	public SubjectConnectDesc(int visDescType, int timestamp,
			SubjectInterfaceScheme interface_scheme,
			SubjectDeliveryScheme delivery_scheme,
			org.omg.CORBA.Object proxy)
	{
		this.visDescType = visDescType;
		this.timestamp = timestamp;
		this.interface_scheme = interface_scheme;
		this.delivery_scheme = delivery_scheme;
		this.proxy = proxy;
	}


	protected byte[] encode(ORB orb)
	{
		CDROutputStream out = (CDROutputStream)orb.create_output_stream();
		out.write_octet_array("VB".getBytes(), 0, 2);
		out.write_boolean(false); // byte order always false
		out.write_boolean(visDescType == 1);
		out.write_long(timestamp);
		SubjectInterfaceSchemeHelper.write(out, interface_scheme);
		SubjectDeliverySchemeHelper.write(out, delivery_scheme);
		out.write_Object(proxy);
		out.write_long(handler_id);
		out.write_Object(typed_subject);
		if (object_key != null && object_key.length != 0)
		{
			out.write_long(object_key.length);
			out.write_octet_array(object_key, 0, object_key.length);
		}
		else
		{
			out.write_long(0);
		}
		return out.toByteArray();
	}


	protected void decode(ORB orb, byte[] buf)
	{
		// expects the "VB" description block at the start
		if (buf.length >= 20 && buf[0] == 'V' &&
				buf[1] == 'B')
		{
			// Requires orb to be an ORBSingleton; another ORB class fails this cast with
			// ClassCastException rather than BAD_PARAM.
			CDRInputStream in = (CDRInputStream)((ORBSingleton)orb).create_input_stream(buf);
			try {
				in.skip(2L);							 // description block
				// Unlike encode, which always writes false, this flag is honoured and sets the
				// byte order for every field read after it.
				in.byteOrder(in.read_boolean());							 // byte order
				visDescType = in.read_boolean() ? 1 : 0; // vis desc type
				timestamp = in.read_long();										 // timestamp
				interface_scheme = SubjectInterfaceSchemeHelper.read(in);		 // interface scheme
				delivery_scheme = SubjectDeliverySchemeHelper.read(in);			 // delivery scheme
					proxy = in.read_Object();										 // proxy
					handler_id = in.read_long();									 // handler id
					typed_subject = in.read_Object();								 // typed subject
					int keylen = in.read_long();									 // object key length
    			// Rejects a length larger than the whole block, for example 100 in a 60-byte
    			// block; a negative length passes this check and the next check then skips reading
    			// the key.
    			if (keylen > buf.length)
    				throw new BAD_PARAM();
    			if (keylen > 0)
    			{
        			object_key = new byte[keylen];
        			in.read_octet_array(object_key, 0, keylen);
    			}
			} catch(IOException e) {
				// An IOException is logged at error level when logging allows it, then rethrown as
				// BAD_PARAM carrying its text.
				if (((com.mivotro.vbroker.orb.ORB)orb)._logger != null &&
						((com.mivotro.vbroker.orb.ORB)orb)._logger.isLoggingAllowed(VBLogLevel.ERR))
					((com.mivotro.vbroker.orb.ORB)orb)._logger.err(null, null, null, e);
				throw new BAD_PARAM(e.toString());
			}
		}
		else
		{
			// Blocks shorter than 20 bytes, or blocks not starting with "VB", are rejected here.
			throw new BAD_PARAM();
		}
	}
}
