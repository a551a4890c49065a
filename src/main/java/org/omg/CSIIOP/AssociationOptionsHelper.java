/*
 * Marshals AssociationOptions as a 16-bit unsigned value held in a Java short. The alias TypeCode
 * is built once, under a lock on TypeCode.class, and cached in a static field for later calls.
 */
package org.omg.CSIIOP;

/**
 * AssociationOptions is an alias of unsigned short, carried as a Java short.
 */
public final class AssociationOptionsHelper{

    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Values above 32767 arrive negative; for example, 0x8000 reads as -32768, and write sends the
     * same 16 bits back unchanged.
     */
    static public short read (org.omg.CORBA.portable.InputStream in) {
        return in.read_ushort();}

    static public void write (org.omg.CORBA.portable.OutputStream _out,  short t) {
        _out.write_ushort (t);
    }

    static private org.omg.CORBA.TypeCode _type;

    static public void insert (org.omg.CORBA.Any any, short that) {
        any.type(type());
        any.insert_ushort (that);
    }

    static public short extract (org.omg.CORBA.Any any) {
        return any.extract_ushort();
    }

    static public org.omg.CORBA.TypeCode type () {
        if (_type==null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type==null) {
                    org.omg.CORBA.TypeCode aType = _orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_ushort);
                    _type = _orb().create_alias_tc (AssociationOptionsHelper.id (), "AssociationOptions", aType);
                }
            }
        }
        return _type;
    }

    static public String id () {
        return "IDL:omg.org/CSIIOP/AssociationOptions:1.0";
    }

}
