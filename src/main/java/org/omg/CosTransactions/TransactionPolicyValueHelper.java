/*
 * Marshals TransactionPolicyValue, an IDL alias of unsigned short carried in a Java short, and
 * builds its alias TypeCode around the primitive ushort TypeCode.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class 
TransactionPolicyValueHelper
{

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static short read(org.omg.CORBA.portable.InputStream in) {
        // Values above 32767 on the wire come back negative; for example, 65535 arrives as -1.
        return in.read_ushort();
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, short val) {
        out.write_ushort(val);
    }

    public static void insert(org.omg.CORBA.Any any, short val) {
        any.type(type());
        any.insert_ushort(val);
    }

    public static short extract(org.omg.CORBA.Any any) {
        return any.extract_ushort();
    }

    private static TypeCode _type     = null;

    /**
     * Built only once under the lock shared with the other helpers: the primitive ushort TypeCode
     * is wrapped as an alias named TransactionPolicyValue with this helper's id.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    TypeCode _base_type = _orb().get_primitive_tc(TCKind.tk_ushort);
                    _type = _orb().create_alias_tc(id(), "TransactionPolicyValue", _base_type);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CosTransactions/TransactionPolicyValue:1.0";
    }
}
