/*
 * Moves ComponentValue instances through CORBA 2.3 streams as valuetypes identified by their
 * repository id, stores and checks them in Any values, and builds the value TypeCode once on first
 * use. read and write refuse streams that lack the valuetype API, and extract checks both the
 * Any's TypeCode and the runtime class.
 */
package org.omg.Firewall;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;

public final class ComponentValueHelper {
    private static TypeCode _type = null;
    private static boolean _initializing = false;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static ComponentValue read(org.omg.CORBA.portable.InputStream in) {
        // Valuetype marshalling needs the CORBA_2_3 stream API, so a plain stream is refused with
        // BAD_PARAM before anything is read.
        if (!(in instanceof org.omg.CORBA_2_3.portable.InputStream))
            throw new org.omg.CORBA.BAD_PARAM();
        return (ComponentValue)
            ((org.omg.CORBA_2_3.portable.InputStream)in).read_value(
                org.omg.Firewall.ComponentValueHelper.id());

    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
                             ComponentValue value) {
        if (!(out instanceof org.omg.CORBA_2_3.portable.OutputStream))
            throw new org.omg.CORBA.BAD_PARAM();
        ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(
            value,
            org.omg.Firewall.ComponentValueHelper.id());
    }

    public static void insert(org.omg.CORBA.Any any, ComponentValue value) {
        any.insert_Value(value, type());
    }

    public static ComponentValue extract(org.omg.CORBA.Any any) {
        // An Any whose TypeCode is not equivalent to this type raises BAD_TYPECODE before
        // extraction; a matching TypeCode that holds something other than a ComponentValue raises
        // BAD_PARAM.
        if (!any.type().equivalent(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE();
        }
        java.io.Serializable val = any.extract_Value();
        if (val instanceof org.omg.Firewall.ComponentValue) {
            return (org.omg.Firewall.ComponentValue)val;
        } else {
            throw new org.omg.CORBA.BAD_PARAM("error extracting org.omg.Firewall.ComponentValue from any");
        }
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // Re-entry on the same thread while the TypeCode is being built returns a
                    // recursive TypeCode naming this id, so a member type that refers back here
                    // does not loop.
                    if (_initializing) {
                        return _orb().create_recursive_tc(
                            org.omg.Firewall.ComponentValueHelper.id());
                    }

                    _initializing = true;
                    ValueMember[] _members = new ValueMember[1];
                    // The single public member is an unbounded sequence of MechanismValue,
                    // declared in this type's id with version 1.0.
                    _members[0] =  new ValueMember(
                        "mechanisms",
                        "IDL:org.omg/Firewall/ComponentValue/mechanisms:1.0",
                        org.omg.Firewall.ComponentValueHelper.id(),
                        "1.0",
                        _orb().create_sequence_tc(
                            0, org.omg.Firewall.MechanismValueHelper.type()),
                        null,
                        org.omg.CORBA.PUBLIC_MEMBER.value);
                    // VM_NONE with a null concrete base gives a plain valuetype that has no base
                    // type.
                    _type = _orb().create_value_tc(
                        org.omg.Firewall.ComponentValueHelper.id(),
                        "ComponentValue",
                        org.omg.CORBA.VM_NONE.value, null, _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:org.omg/Firewall/ComponentValue:1.0";
    }
}
