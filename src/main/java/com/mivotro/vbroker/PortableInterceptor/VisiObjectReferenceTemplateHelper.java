/*
 * Provides the CORBA support for VisiObjectReferenceTemplate values: its repository id, a lazily
 * built value TypeCode, Any insertion and extraction, and reading and writing on CORBA 2.3
 * streams. type() caches its result in a static field and is used by insert, extract and the
 * value's own _type().
 */
package com.mivotro.vbroker.PortableInterceptor;

public final class VisiObjectReferenceTemplateHelper
{
    private static org.omg.CORBA.TypeCode _type;

    /**
     * The no-argument ORB.init() returns the singleton ORB, which is used here only to create
     * TypeCodes.
     */
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static void insert(org.omg.CORBA.Any any, VisiObjectReferenceTemplate that)
    {
        any.insert_Value(that, type());
    }

    public static VisiObjectReferenceTemplate extract(org.omg.CORBA.Any any)
    {
        // An Any whose TypeCode is not equivalent is rejected before extraction, so the instanceof
        // test below only has to separate the expected class from other values, which get
        // BAD_PARAM.
        if (!any.type().equivalent(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();

        java.io.Serializable _temp = any.extract_Value();
        VisiObjectReferenceTemplate result;
        if (_temp instanceof VisiObjectReferenceTemplate) {
            result = (VisiObjectReferenceTemplate)_temp;
        } else {
            throw new org.omg.CORBA.BAD_PARAM("error extracting " + "com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceTemplate from any");
        }
        return result;
    }

    /**
     * This flag is set while type() builds the TypeCode; a nested call for this same type during
     * the build gets a recursive TypeCode for id() instead of looping.
     */
    private static boolean _initializing = false;
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            // The lock is taken on TypeCode.class, which the other helper here also locks, and
            // _type is rechecked once the lock is held.
            synchronized ((org.omg.CORBA.TypeCode.class)) {
                if (_type != null)
                    return _type;

                if (_initializing)
                    return _orb().create_recursive_tc(id());

                _initializing = true;

                // The three members mirror the value's public fields in stream order and are typed
                // with the standard PortableInterceptor ServerId, ORBId and AdapterName TypeCodes.
                org.omg.CORBA.ValueMember[] valueMembers = new org.omg.CORBA.ValueMember[3];
                valueMembers[0] = new org.omg.CORBA.ValueMember(
                        "m_server_id",
                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceTemplate/m_server_id:1.0", id(),
                        "1.0", org.omg.PortableInterceptor.ServerIdHelper.type(), null, org.omg.CORBA.PUBLIC_MEMBER.value);
                valueMembers[1] = new org.omg.CORBA.ValueMember(
                        "m_orb_id",
                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceTemplate/m_orb_id:1.0", id(),
                        "1.0", org.omg.PortableInterceptor.ORBIdHelper.type(), null, org.omg.CORBA.PUBLIC_MEMBER.value);
                valueMembers[2] = new org.omg.CORBA.ValueMember(
                        "m_adapter_name",
                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceTemplate/m_adapter_name:1.0", id(),
                        "1.0", org.omg.PortableInterceptor.AdapterNameHelper.type(), null, org.omg.CORBA.PUBLIC_MEMBER.value);
                // VM_NONE together with the VisiObjectReferenceFactory TypeCode as concrete base
                // describes a plain value type that extends that type.
                _type = _orb().create_value_tc(id(), "VisiObjectReferenceTemplate", org.omg.CORBA.VM_NONE.value,
                        com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactoryHelper.type(), valueMembers);

                _initializing = false;
            }
        }

        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceTemplate:1.0";
    }

    public static VisiObjectReferenceTemplate read(org.omg.CORBA.portable.InputStream _in)
    {
        // read_value and write_value with a repository id exist only on the CORBA 2.3 stream
        // classes, so any other stream is refused with BAD_PARAM.
        if (!(_in instanceof org.omg.CORBA_2_3.portable.InputStream)) {
                throw new org.omg.CORBA.BAD_PARAM();
        } else {
            return (VisiObjectReferenceTemplate)((org.omg.CORBA_2_3.portable.InputStream)_in).read_value(id());
        }
    }
    public static void write(org.omg.CORBA.portable.OutputStream _out, VisiObjectReferenceTemplate _value)
    {
        if (!(_out instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new org.omg.CORBA.BAD_PARAM();
        } else {
            ((org.omg.CORBA_2_3.portable.OutputStream)_out).write_value(_value, id());
        }
    }

}
