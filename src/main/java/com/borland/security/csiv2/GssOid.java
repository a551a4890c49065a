/*
 * Pairs a display name with an ObjectIdentifier and offers four fixed instances built from
 * constant arcs. getCanonical maps a raw OID back to one of those instances. equals accepts either
 * another GssOid or a bare ObjectIdentifier, comparing only the identifier. main writes the DER
 * encodings of two constants to the debug log when that level is enabled.
 */
package com.borland.security.csiv2;

import com.borland.security.LOG;
import com.borland.security.util.DerOutputStream;
import com.borland.security.util.HexDumpEncoder;
import com.borland.security.util.ObjectIdentifier;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.IOException;

public class GssOid
{
	private String _name;
	private ObjectIdentifier _id;

	private GssOid(String name, ObjectIdentifier id) {
		_name = name;
		_id = id;
}

	/**
	 * Compares against each constant in turn and returns null for any OID that is not one of the
	 * four.
	 */
	public static GssOid getCanonical(ObjectIdentifier oid) {
		if (oid.equals(GSSUP._id))
			return GSSUP;
		if (oid.equals(KRB5._id))
			return KRB5;
		if (oid.equals(GSS_C_NT_EXPORTED_NAME._id))
			return GSS_C_NT_EXPORTED_NAME;
		if (oid.equals(GSS_SCOPED_USER_NAME._id))
			return GSS_SCOPED_USER_NAME;

		return null;
	}

	public String getName() {
		return _name;
}

	public ObjectIdentifier id() {
		return _id;
}

	public String toString() {
		return "oid:"+_id.toString();
}

	public byte[] getEncoded() throws IOException {
		DerOutputStream out = new DerOutputStream();
	out.putOID(_id);
	return out.toByteArray();
}

	/**
	 * The display name plays no part; a bare ObjectIdentifier equal to _id also counts as equal.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
} else if (this == obj) {
			return true;
		}
	if (obj instanceof ObjectIdentifier) {
			if (_id.equals(obj))
	    			return true;
		} else if (obj instanceof GssOid) {
			if (_id.equals(((GssOid)obj)._id))
				return true;
		}
	return false;
}


	// {2.23.130.1.1.1}
	private static int gssup_data[] = { 2, 23, 130, 1, 1, 1 };
	/**
	 * The arc arrays are declared before their constants because static fields initialize in
	 * textual order, so an array placed later would still be null here.
	 */
	public static final GssOid GSSUP = new GssOid("GSSUP", new ObjectIdentifier(gssup_data));

	// {1.2.840.113554.1.2.2}
	private static int krb5_data[] = { 1,2,840,113554,1,2,2 };
	public static final GssOid KRB5 = new GssOid("KRB5", new ObjectIdentifier(krb5_data));

	// {1.3.6.1.5.6.4}
	private static int gssnt_exp_name[] = { 1,3,6,1,5,6,4 };
	public static final GssOid GSS_C_NT_EXPORTED_NAME = new GssOid("GSS_C_NT_EXPORTED_NAME", new ObjectIdentifier(gssnt_exp_name));

	// {2.23.130.1.2.1}
	private static int gss_scoped_user_name[] = { 2, 23, 130, 1, 2, 1 };
	public static final GssOid GSS_SCOPED_USER_NAME = new GssOid("GSS_SCOPED_USER_NAME", new ObjectIdentifier(gss_scoped_user_name));


	/**
	 * Encoding runs only inside the log-level check, so nothing is computed when the logger is
	 * absent or DEBUG is off.
	 */
	public static void main(String args[]) throws IOException {

		HexDumpEncoder encoder = new HexDumpEncoder();

		if ((LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG)))
		{
			LOG._logger.debug("Encoded bytes for " + GSSUP.getName() + " = " + encoder.encodeBuffer(GSSUP.getEncoded()));
			LOG._logger.debug("Encoded bytes for " + KRB5.getName() + " = " + encoder.encodeBuffer(KRB5.getEncoded()));
		}

	}

}
