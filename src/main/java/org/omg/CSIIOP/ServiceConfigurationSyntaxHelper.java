/*
 * Handles ServiceConfigurationSyntax, an alias of unsigned long, as a plain Java int. read, write,
 * insert and extract pass the value directly to the ulong stream and Any operations, and type
 * wraps the primitive ulong TypeCode in an alias carrying this id.
 */
package org.omg.CSIIOP;

public final class ServiceConfigurationSyntaxHelper{

    private static org.omg.CORBA.ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    static public int read (org.omg.CORBA.portable.InputStream in) {
        // Values above 2147483647 come back negative; for example, 4294967295 reads as -1, and
        // write sends the same bits back.
        return in.read_ulong();}

    static public void write (org.omg.CORBA.portable.OutputStream _out,  int t) {
        _out.write_ulong (t);
    }

    static private org.omg.CORBA.TypeCode _type;

    static public void insert (org.omg.CORBA.Any any, int that) {
        any.type(type());
        any.insert_ulong (that);
    }

    static public int extract (org.omg.CORBA.Any any) {
        return any.extract_ulong();
    }

    static public org.omg.CORBA.TypeCode type () {
        if (_type==null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type==null) {
                    org.omg.CORBA.TypeCode aType = _orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_ulong);
                    _type = _orb().create_alias_tc (ServiceConfigurationSyntaxHelper.id (), "ServiceConfigurationSyntax", aType);
                }
            }
        }
        return _type;
    }

    static public String id () {
        return "IDL:omg.org/CSIIOP/ServiceConfigurationSyntax:1.0";
    }

}
