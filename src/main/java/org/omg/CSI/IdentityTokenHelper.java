/*
 * Moves IdentityToken values between CORBA streams and Any values, and builds the union TypeCode
 * that describes them. read and write exchange an unsigned-long discriminator followed by the
 * payload of the selected branch, delegating each byte-sequence branch to its own helper. insert
 * and extract wrap the value in a holder, and type() lazily builds one shared union TypeCode whose
 * member labels match the cases used in read and write.
 */
package org.omg.CSI;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class IdentityTokenHelper {


    /**
     * Set while type() is building the TypeCode, so a nested request for the same type on the same
     * thread receives a recursive placeholder.
     */
    private static boolean _initializing = false;
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static org.omg.CSI.IdentityToken read(org.omg.CORBA.portable.InputStream istream) {

        org.omg.CSI.IdentityToken tmpVal = new org.omg.CSI.IdentityToken();
        int tmpDisc;
        // The unsigned long lands in a Java int, so labels above Integer.MAX_VALUE arrive negative
        // and take the default branch.
        tmpDisc = istream.read_ulong();
        switch (tmpDisc) {
            case 0:
                tmpVal.absent(istream.read_boolean());
                break;
            case 1:
                tmpVal.anonymous(istream.read_boolean());
                break;
            case 2:
                tmpVal.principal_name(org.omg.CSI.GSS_NT_ExportedNameHelper.read(istream));
                break;
            case 4:
                tmpVal.certificate_chain(org.omg.CSI.X509CertificateChainHelper.read(istream));
                break;
            case 8:
                tmpVal.dn(org.omg.CSI.X501DistinguishedNameHelper.read(istream));
                break;
            // Any label not named above, such as 3 or 5, becomes the default id branch and keeps
            // its label.
            default:
                tmpVal.id(tmpDisc, org.omg.CSI.IdentityExtensionHelper.read(istream));
                break;
        }

        return tmpVal;

    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, org.omg.CSI.IdentityToken value) {

        if (value == null)
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        // Writing a token that no setter has filled is rejected before anything reaches the
        // stream.
        if (value._initialized == false)
            throw new org.omg.CORBA.BAD_OPERATION("union not initialized");
        // The discriminator always goes first, matching the order read consumes it in.
        ostream.write_ulong(value.discriminator());
        // The default branch is handled ahead of the switch, because its label may be any value,
        // including one that collides with nothing in the cases.
        if (value._defaultState == true) {
            org.omg.CSI.IdentityExtensionHelper.write(ostream, value.id());
            return;
        }
        switch (value.discriminator()) {
            case 0:
                ostream.write_boolean(value.absent());
                break;
            case 1:
                ostream.write_boolean(value.anonymous());
                break;
            case 2:
                org.omg.CSI.GSS_NT_ExportedNameHelper.write(ostream, value.principal_name());
                break;
            case 4:
                org.omg.CSI.X509CertificateChainHelper.write(ostream, value.certificate_chain());
                break;
            case 8:
                org.omg.CSI.X501DistinguishedNameHelper.write(ostream, value.dn());
                break;
            default:
                break;
        }

    }

    public static void insert(org.omg.CORBA.Any any, org.omg.CSI.IdentityToken value) {
        any.insert_Streamable(new org.omg.CSI.IdentityTokenHolder(value));
    }

    public static org.omg.CSI.IdentityToken extract(org.omg.CORBA.Any any) {
        org.omg.CSI.IdentityToken tmpVal;
        // The ORB's own Any implementation can hand over the stored holder directly; any other Any
        // is decoded again from its input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            org.omg.CSI.IdentityTokenHolder holder = new org.omg.CSI.IdentityTokenHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            tmpVal = holder.value;
        } else {
            tmpVal = org.omg.CSI.IdentityTokenHelper.read(any.create_input_stream());
        }

        return tmpVal;

    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // A same-thread request that arrives while the TypeCode is still being built
                    // receives a recursive reference to this id instead of looping.
                    if (_initializing) return _orb().create_recursive_tc(id());
                    else {
                        _initializing = true;
                        // Six members; the labels 0, 1, 2, 4 and 8 must stay aligned with the
                        // cases in read and write.
                        org.omg.CORBA.UnionMember[] _members0 = new org.omg.CORBA.UnionMember[6];
                        org.omg.CORBA.Any _moa0 = _orb().create_any();
                        _moa0.insert_ulong(0);
                        _members0[0] = new org.omg.CORBA.UnionMember("absent", _moa0, _orb().get_primitive_tc(TCKind.tk_boolean), null);
                        org.omg.CORBA.Any _moa1 = _orb().create_any();
                        _moa1.insert_ulong(1);
                        _members0[1] = new org.omg.CORBA.UnionMember("anonymous", _moa1, _orb().get_primitive_tc(TCKind.tk_boolean), null);
                        org.omg.CORBA.Any _moa2 = _orb().create_any();
                        _moa2.insert_ulong(2);
                        _members0[2] = new org.omg.CORBA.UnionMember("principal_name", _moa2, org.omg.CSI.GSS_NT_ExportedNameHelper.type(), null);
                        org.omg.CORBA.Any _moa3 = _orb().create_any();
                        _moa3.insert_ulong(4);
                        _members0[3] = new org.omg.CORBA.UnionMember("certificate_chain", _moa3, org.omg.CSI.X509CertificateChainHelper.type(), null);
                        org.omg.CORBA.Any _moa4 = _orb().create_any();
                        _moa4.insert_ulong(8);
                        _members0[4] = new org.omg.CORBA.UnionMember("dn", _moa4, org.omg.CSI.X501DistinguishedNameHelper.type(), null);
                        org.omg.CORBA.Any _anyid = _orb().create_any();
                        // An octet label of zero marks this member as the union's default branch,
                        // following CORBA's convention.
                        _anyid.insert_octet((byte) 0);
                        _members0[5] = new org.omg.CORBA.UnionMember("id", _anyid, org.omg.CSI.IdentityExtensionHelper.type(), null);
                        _type = _orb().create_union_tc(id(), "IdentityToken", _orb().get_primitive_tc(TCKind.tk_ulong), _members0);
                        _initializing = false;
                    }
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CSI/IdentityToken:1.0";
    }

}
