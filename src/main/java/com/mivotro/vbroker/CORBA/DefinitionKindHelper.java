/*
 * Marshals DefinitionKind values, including the two added kinds, as their integer code, and moves
 * them into and out of Any values. The type code is built once, lazily, and is used by insert and
 * extract on the Any subtype path. On other Any implementations both of them fall back to the
 * standard helper's stream format.
 */
package com.mivotro.vbroker.CORBA;

public final class DefinitionKindHelper {
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static org.omg.CORBA.DefinitionKind read(org.omg.CORBA.portable.InputStream inp) {
        // The code travels as a CORBA long, and from_int turns 24 or 25 into the added constants.
        return DefinitionKind.from_int(inp.read_long());
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CORBA.DefinitionKind value) {
        out.write_long(value.value());
    }

    public static void insert( org.omg.CORBA.Any any, org.omg.CORBA.DefinitionKind value ) {
        // The package's own Any subtype stores the enum directly with this helper's type code. Any
        // other Any is filled by writing the value to a stream and reading it back under the
        // standard type code.
        if (any instanceof Any) {
            ((Any) any).insert_enum(value.value(), type());
        } else {
            org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
            org.omg.CORBA.DefinitionKindHelper.write(out, value);
            any.read_value(out.create_input_stream(), org.omg.CORBA.DefinitionKindHelper.type());
        }
    }

    public static org.omg.CORBA.DefinitionKind extract( org.omg.CORBA.Any any ) {
        org.omg.CORBA.DefinitionKind result = null;
        if (any instanceof Any) {
            result = DefinitionKind.from_int(((Any) any).extract_enum(type()));
        } else {
            result = org.omg.CORBA.DefinitionKindHelper.read(any.create_input_stream());
        }
        return result;
    }

    public static org.omg.CORBA.TypeCode type() {
        // Checked once without a lock for the common case, and again under the lock so only one
        // caller builds the type code.
        if (_type == null)
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // Names are placed by ordinal: the index of each name must equal its numeric
                    // value, so dk_AbstractInterface sits at 24 to match _dk_AbstractInterface.
                    String[] _memberNames = new String[26];
                    _memberNames[0] = "dk_none";
                    _memberNames[1] = "dk_all";
                    _memberNames[2] = "dk_Attribute";
                    _memberNames[3] = "dk_Constant";
                    _memberNames[4] = "dk_Exception";
                    _memberNames[5] = "dk_Interface";
                    _memberNames[6] = "dk_Module";
                    _memberNames[7] = "dk_Operation";
                    _memberNames[8] = "dk_Typedef";
                    _memberNames[9] = "dk_Alias";
                    _memberNames[10] = "dk_Struct";
                    _memberNames[11] = "dk_Union";
                    _memberNames[12] = "dk_Enum";
                    _memberNames[13] = "dk_Primitive";
                    _memberNames[14] = "dk_String";
                    _memberNames[15] = "dk_Sequence";
                    _memberNames[16] = "dk_Array";
                    _memberNames[17] = "dk_Repository";
                    _memberNames[18] = "dk_Wstring";
                    _memberNames[19] = "dk_Fixed";
                    _memberNames[20] = "dk_Value";
                    _memberNames[21] = "dk_ValueBox";
                    _memberNames[22] = "dk_ValueMember";
                    _memberNames[23] = "dk_Native";
                    _memberNames[24] = "dk_AbstractInterface";
                    _memberNames[25] = "dk_LocalInterface";
                    _type = _orb().create_enum_tc(id(), "DefinitionKind", _memberNames);
                }
            }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/DefinitionKind:1.0";
    }

}
