/*
 * Provides the repository id, the lazily built value TypeCode, Any insertion and extraction, and
 * CORBA 2.3 stream reading and writing for VisiTransientObjectReferenceFactory. type() caches its
 * result in a static field and is used by insert, extract and the value's own _type().
 */
package com.mivotro.vbroker.PortableInterceptor;

public final class VisiTransientObjectReferenceFactoryHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        // The no-argument ORB.init() returns the singleton ORB, which is used here only to create
        // TypeCodes.
        return org.omg.CORBA.ORB.init();
    }

    public static void insert(org.omg.CORBA.Any any, VisiTransientObjectReferenceFactory that)
    {
        any.insert_Value(that, type());
    }

    public static VisiTransientObjectReferenceFactory extract(org.omg.CORBA.Any any)
    {
        // The TypeCode check runs first, so a mismatched Any fails with BAD_TYPECODE and an
        // equivalent one holding another class fails with BAD_PARAM.
        if (!any.type().equivalent(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();

        java.io.Serializable _temp = any.extract_Value();
        VisiTransientObjectReferenceFactory result;
        if (_temp instanceof VisiTransientObjectReferenceFactory) {
            result = (VisiTransientObjectReferenceFactory)_temp;
        } else {
            throw new org.omg.CORBA.BAD_PARAM("error extracting " + "com.mivotro.vbroker.PortableInterceptor.VisiTransientObjectReferenceFactory from any");
        }
        return result;
    }

    /**
     * This flag is true only during the build below; a nested type() call for this same type gets
     * a recursive TypeCode placeholder for id() instead of starting a second build.
     */
    private static boolean _initializing = false;
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            // The lock is the shared TypeCode.class monitor, and _type is checked again once it is
            // held, so the TypeCode is built only once.
            synchronized ((org.omg.CORBA.TypeCode.class)) {
                if (_type != null)
                    return _type;

                if (_initializing)
                    return _orb().create_recursive_tc(id());

                _initializing = true;

                // Both members use the primitive long TypeCode, matching the read_long and
                // write_long calls in the value class, and they are listed in stream order.
                org.omg.CORBA.ValueMember[] valueMembers = new org.omg.CORBA.ValueMember[2];
                valueMembers[0] = new org.omg.CORBA.ValueMember(
                        "server_creation_time_s",
                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceFactory/server_creation_time_s:1.0", id(),
                        "1.0", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null, org.omg.CORBA.PUBLIC_MEMBER.value);
                valueMembers[1] = new org.omg.CORBA.ValueMember(
                        "server_creation_time_us",
                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceFactory/server_creation_time_us:1.0", id(),
                        "1.0", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null, org.omg.CORBA.PUBLIC_MEMBER.value);
                // The VisiObjectReferenceFactory TypeCode is the concrete base, and VM_NONE marks
                // this as an ordinary value type.
                _type = _orb().create_value_tc(id(), "VisiTransientObjectReferenceFactory", org.omg.CORBA.VM_NONE.value,
                        com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactoryHelper.type(), valueMembers);

                _initializing = false;
            }
        }

        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/PortableInterceptorPrivate/VisiTransientObjectReferenceFactory:1.0";
    }

    public static VisiTransientObjectReferenceFactory read(org.omg.CORBA.portable.InputStream _in)
    {
        // Only CORBA 2.3 streams offer read_value and write_value keyed by repository id, so any
        // other stream raises BAD_PARAM.
        if (!(_in instanceof org.omg.CORBA_2_3.portable.InputStream)) {
                throw new org.omg.CORBA.BAD_PARAM();
        } else {
            return (VisiTransientObjectReferenceFactory)((org.omg.CORBA_2_3.portable.InputStream)_in).read_value(id());
        }
    }
    public static void write(org.omg.CORBA.portable.OutputStream _out, VisiTransientObjectReferenceFactory _value)
    {
        if (!(_out instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new org.omg.CORBA.BAD_PARAM();
        } else {
            ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(_value, id());
        }
    }

}
