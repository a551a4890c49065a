package com.mivotro.security.CORBAsec;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

/**
 * Turns a user name and password identity into the Identity a password backend authenticates,
 * and back. The identity data is a byte order flag followed by the CDR form of the UPident, as
 * the password backends read and write it.
 */
public class UPUtil {

    /**
     * Encodes the identity with the given ORB's streams, or the ORB singleton's when it is null.
     */
    public static Identity convert(UPident up, org.omg.CORBA.ORB orb) {
        OutputStream os = (OutputStream) orb(orb).create_output_stream();
        // false marks big-endian data. The flag has to come first, because convert(Identity) reads
        // it before the UPident.
        os.write_boolean(false); // big-endian
        UPidentHelper.write(os, up);
        return new Identity(IdentityType.VB_UserPass, os.toByteArray());
    }

    public static UPident convert(Identity identity) {
        // Decoding always uses the ORB singleton's streams.
        InputStream is = orb(null).create_input_stream(identity.identityData);
        // Applies the stored flag, so data of either byte order decodes.
        is.byteOrder(is.read_boolean());
        return UPidentHelper.read(is);
    }

    private static com.mivotro.vbroker.CORBA.ORB orb(org.omg.CORBA.ORB orb) {
        // The ORB must be a com.mivotro.vbroker.CORBA.ORB, or this throws ClassCastException.
        return (com.mivotro.vbroker.CORBA.ORB) (orb != null ? orb : org.omg.CORBA.ORB.init());
    }
}
