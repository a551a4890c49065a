/*
 * Marshals ForwardRequestException on CDR streams and in Any values, and builds its TypeCode once.
 * write puts the repository id, then the permanence flag, then the object reference; read expects
 * that exact order. extract uses the vendor Any's streamable path when it can, and otherwise
 * rereads the Any's stream through read.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ForwardRequestExceptionHelper {

    public static ForwardRequestException read(InputStream in) {
        String id = in.read_string();

        // The id must match exactly, including its version suffix, so a stream carrying any other
        // exception fails here before any field is read.
        if (!id.equals(ForwardRequestExceptionHelper.id()))
            throw new MARSHAL("Mismatched repository id");

        ForwardRequestException _newObject = new ForwardRequestException();

        _newObject.is_permanent = in.read_boolean();
        _newObject.forward_reference = in.read_Object();

        return _newObject;
    }

    public static void write(OutputStream out, ForwardRequestException that) {
        out.write_string(ForwardRequestExceptionHelper.id());

        out.write_boolean(that.is_permanent);
        out.write_Object(that.forward_reference);
    }

    public static void insert(Any any, ForwardRequestException that) {
      any.insert_Streamable(new ForwardRequestExceptionHolder(that));
    }

    /**
     * Only the vendor Any offers extract_Streamable; for any other Any the value is decoded from
     * its stream, which must then start with this id.
     */
    public static ForwardRequestException extract(Any any) {
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            ForwardRequestExceptionHolder h = new ForwardRequestExceptionHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
            return h.value;
        } else
            return ForwardRequestExceptionHelper.read(any.create_input_stream());
    }

    /**
     * Checked again under the lock so two racing callers do not both build the TypeCode; the two
     * members follow the same order as write.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    StructMember[] _fields = new StructMember[2];

                    _fields[0] = new StructMember("is_permanent", _orb().get_primitive_tc(TCKind.tk_boolean), null);
                    _fields[1] = new StructMember("forward_reference", _orb().get_primitive_tc(TCKind.tk_objref), null);

                    _type = _orb().create_exception_tc(ForwardRequestExceptionHelper.id(), "ForwardRequestException", _fields);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/interceptor/ForwardRequestException:1.0";
    }

    private static TypeCode _type;

    /**
     * ORB.init() with no arguments returns the singleton ORB, used here only as a TypeCode
     * factory.
     */
    private static ORB _orb() {
        return ORB.init();
    }

}
