/*
 * Marshals the SAS_ContextSec struct field by field in declaration order: two unsigned shorts, a
 * ServiceConfiguration list, an OID list and an unsigned long. Each list is handled by its own
 * helper. The stream carries no field names, so read and write must keep exactly this order. type
 * builds the five-member struct TypeCode once and uses an _initializing flag to cope with re-entry
 * while the member TypeCodes are being built.
 */
package org.omg.CSIIOP;

public final class SAS_ContextSecHelper{

    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    static public SAS_ContextSec read (org.omg.CORBA.portable.InputStream in) {
        SAS_ContextSec that = new SAS_ContextSec();
        // An unsigned short is held in a Java short, so wire values above 32767 appear negative;
        // for example, 65535 reads as -1.
        that.target_supports = in.read_ushort();
        that.target_requires = in.read_ushort();
        that.privilege_authorities = ServiceConfigurationListHelper.read (in);
        that.supported_naming_mechanisms = org.omg.CSI.OIDListHelper.read (in);
        that.supported_identity_types = in.read_ulong();
        return that;
    }

    static public void write (org.omg.CORBA.portable.OutputStream _out, SAS_ContextSec that) {
        // write sends the same sixteen bits back out, so a field read as -1 is written as 65535
        // again.
        _out.write_ushort (that.target_supports);
        _out.write_ushort (that.target_requires);
        ServiceConfigurationListHelper.write (_out,that.privilege_authorities);
        org.omg.CSI.OIDListHelper.write (_out,that.supported_naming_mechanisms);
        _out.write_ulong (that.supported_identity_types);
    }

    static private boolean _initializing = false;
    static private org.omg.CORBA.TypeCode _type;

    static public void insert (org.omg.CORBA.Any any, SAS_ContextSec that) {
        any.insert_Streamable(new SAS_ContextSecHolder(that));
    }

    static public SAS_ContextSec extract (org.omg.CORBA.Any any) {
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            SAS_ContextSecHolder that__ = new SAS_ContextSecHolder ();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable (that__);
            return that__.value;
        }
        return read (any.create_input_stream());
    }

    static public org.omg.CORBA.TypeCode type () {
        if (_type==null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type==null) {
                    // The monitor is reentrant. If building a member TypeCode leads back here on
                    // the same thread, _initializing is still true, and a recursive TypeCode
                    // naming this id is returned instead of recursing without end.
                    if (_initializing) {
                        return _orb().create_recursive_tc (id());
                    }
                    _initializing = true;
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[5];
                    _members[0] = new org.omg.CORBA.StructMember("target_supports",
AssociationOptionsHelper.type(),null);
                    _members[1] = new org.omg.CORBA.StructMember("target_requires",
AssociationOptionsHelper.type(),null);
                    _members[2] = new org.omg.CORBA.StructMember("privilege_authorities",
ServiceConfigurationListHelper.type(),null);
                    _members[3] = new org.omg.CORBA.StructMember("supported_naming_mechanisms",
org.omg.CSI.OIDListHelper.type(),null);
                    _members[4] = new org.omg.CORBA.StructMember("supported_identity_types",
org.omg.CSI.IdentityTokenTypeHelper.type(),null);
                    // _type is assigned only after all five members exist, so other threads keep
                    // taking the locked path until the complete struct TypeCode is stored.
                    _type = _orb().create_struct_tc (SAS_ContextSecHelper.id (), "SAS_ContextSec", _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    static public String id () {
        return "IDL:omg.org/CSIIOP/SAS_ContextSec:1.0";
    }

}
