/*
 * Converts the ManagerAlreadyExists exception to and from CORBA streams and Any values, and builds
 * its type code once on demand. The exception has no members, so on the wire it is only its
 * repository id string: write emits that id, read checks it, and extract goes through read.
 */
package org.omg.PortableServer.POAManagerFactoryPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/*
This information is extracted from the PortableServer::POAManagerFactory module of OMG's IDL
*/

public final class ManagerAlreadyExistsHelper
    {
    private static TypeCode _type;
    public ManagerAlreadyExistsHelper() {
    }

    private static ORB _orb() {
        return ORB.init();
    }

    public static ManagerAlreadyExists read(InputStream input) {
        // Any other id means the stream holds a different exception, so it is rejected with
        // MARSHAL rather than misread.
        if ( !input.read_string().equals(id()) )
            throw new MARSHAL("Mismatched repository id");
        return new ManagerAlreadyExists();
    }

    public static void write(OutputStream output, ManagerAlreadyExists value) {
        output.write_string(id());
    }

    public static void insert(Any any, ManagerAlreadyExists value) {
        any.insert_Streamable(new ManagerAlreadyExistsHolder(value));
    }

    public static ManagerAlreadyExists extract(Any any) {
            return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null)
			synchronized (TypeCode.class) {
			if (_type == null) {
            _type = _orb().create_exception_tc(id(), "ManagerAlreadyExists",
            new StructMember[] {
            });
			}
			}
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/PortableServer/POAManagerFactory/ManagerAlreadyExists:1.0";
    }

} // End of file.
