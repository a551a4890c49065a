/*
 * Converts the ConstantDescription struct to and from CDR streams and Any values, and builds its
 * TypeCode. read and write handle the six fields in one fixed order (four strings, then a
 * TypeCode, then an Any), so the two methods must stay in step with each other and with the member
 * list built in type(). extract decodes by running read over the Any's input stream, while insert
 * places the value in the Any through a Streamable holder. type() builds the struct TypeCode once
 * and keeps it in a static field for later calls.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

final public class ConstantDescriptionHelper {

    /**
     * True only while type() is building the struct. The monitor is re-entrant, so a nested call
     * on the same thread gets past the lock; this flag makes that call return a recursive TypeCode
     * instead of starting a second build.
     */
    private static boolean _initializing = false;

    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * Cached struct TypeCode; it stays null until the first type() call finishes building it.
     */
    private static TypeCode _type = null;



    public ConstantDescriptionHelper() {}

    public static ConstantDescription read(org.omg.CORBA.portable.InputStream in) {
        // Fields are read in declaration order. Changing this order without changing write in the
        // same way would misread every field after the change.
        org.omg.CORBA.ConstantDescription val = new ConstantDescription();
        val.name = in.read_string();
        val.id = in.read_string();
        val.defined_in = in.read_string();
        val.version = in.read_string();
        val.type = in.read_TypeCode();
        val.value = in.read_any();
        return val;
    }

    public static void write(OutputStream out, ConstantDescription val) {
        out.write_string(val.name);
        out.write_string(val.id);
        out.write_string(val.defined_in);
        out.write_string(val.version);
        out.write_TypeCode(val.type);
        out.write_any(val.value);
    }

    public static void insert(Any any, ConstantDescription val) {
        org.omg.CORBA.ConstantDescriptionHolder h = new org.omg.CORBA.ConstantDescriptionHolder(val);
	any.insert_Streamable(h);
    }

    public static ConstantDescription extract(Any any) {
    	// Decodes from a fresh input stream over the Any's contents, so the fields are read
    	// exactly as read() expects them.
    	return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if(_type == null) {
            // Locks on TypeCode.class, a monitor shared with the other helpers' type() methods,
            // and re-checks _type inside it so that only one thread builds the TypeCode.
            synchronized(TypeCode.class) {
                if(_type == null) {
                    // a nested request while the struct is being built gets a recursive reference
                    if (_initializing) {
                        return _orb().create_recursive_tc( id() );
                    } else {
                        _initializing = true;
                        // Six members, named and ordered like the fields that read and write
                        // handle; the member TypeCodes for the string fields come from the other
                        // helpers' type() calls.
                        StructMember members[] = new StructMember[6];
                        members[0] = new StructMember("name",
                                                      org.omg.CORBA.IdentifierHelper.type(),
                                                      null);
                        members[1] = new StructMember("id",
                                                      org.omg.CORBA.RepositoryIdHelper.type(),
                                                      null);
                        members[2] = new StructMember("defined_in",
                                                      org.omg.CORBA.RepositoryIdHelper.type(),
                                                      null);
                        members[3] = new StructMember("version",
                                                      org.omg.CORBA.VersionSpecHelper.type(),
                                                      null);
                        members[4] = new StructMember("type",
                                                      _orb().get_primitive_tc(TCKind.tk_TypeCode),
                                                      null);
                        members[5] = new StructMember("value",
                                                      _orb().get_primitive_tc(TCKind.tk_any),
                                                      null);
                        // The cache is filled before the flag is cleared, so later callers take
                        // the cached value and never see the recursive path.
                        _type = _orb().create_struct_tc(id(), "ConstantDescription", members);
                        _initializing = false;
                    }
                }
            }
        }
        return _type;
    }


   public static String id() { return "IDL:omg.org/CORBA/ConstantDescription:1.0"; };
}
