/*
 * Turns generic object references into typed coordinators and marshals them as plain object
 * references. narrow returns the argument itself when it already has the type. Otherwise it wraps
 * the argument's delegate in a new client stub, checking the remote type first unless the
 * unchecked form is used. bind and read take the unchecked path, while extract checks. The
 * interface TypeCode is built once and reused.
 */
package com.valrovio.VISTransactionsSupport;

public final class CoordinatorHelper {
    private static org.omg.CORBA.TypeCode _type;

    public static Coordinator narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static Coordinator unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    private static Coordinator narrow(org.omg.CORBA.Object obj, boolean isUnchecked) {
        // A null reference narrows to null without any remote call.
        if (obj == null)
            return null;
        if (obj instanceof Coordinator)
            return (Coordinator)obj;

        // The _is_a check may ask the remote object, and a mismatch raises BAD_PARAM. Unchecked
        // narrowing skips this check.
        if (!isUnchecked && !obj._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        // The cast requires an ObjectImpl. The new stub takes over its delegate, so both reach the
        // same remote object.
        org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)obj;
        _CoordinatorStub stub = new _CoordinatorStub();
        stub._set_delegate(impl._get_delegate());
        return stub;
    }

    public static Coordinator bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }
    public static Coordinator bind(org.omg.CORBA.ORB orb, String name) {
        return bind(orb, name, null, null);
    }
    public static Coordinator bind(org.omg.CORBA.ORB orb, String name, String host, com.mivotro.vbroker.CORBA.BindOptions options) {
        // Binding needs the ORB's own subclass; any other ORB is refused with BAD_PARAM.
        if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);
    }

    public static Coordinator bind(org.omg.CORBA.ORB orb, String name, byte[] obj_ref) {
        return bind(orb, name, obj_ref, null, null);
    }

    public static Coordinator bind(org.omg.CORBA.ORB orb, String name, byte[] obj_ref, String host, com.mivotro.vbroker.CORBA.BindOptions options) {
        if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        // Unlike the form above, no repository id is passed; the name and byte array go to the
        // ORB's bind.
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, obj_ref, host, options), true);
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object val) {
        // Any value that is not a coordinator is refused before anything is written to the stream.
        if (!(val instanceof com.valrovio.VISTransactionsSupport.Coordinator)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        write(out, (com.valrovio.VISTransactionsSupport.Coordinator)val);
    }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static Coordinator read(org.omg.CORBA.portable.InputStream in) {
        // Passing the stub class asks the stream to produce that stub type, and the unchecked
        // narrow then makes no remote type check.
        return narrow(in.read_Object(com.valrovio.VISTransactionsSupport._CoordinatorStub.class), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, Coordinator value) {
        // null passes through and is written as a nil reference. A coordinator that is not an
        // ObjectImpl is refused with BAD_PARAM.
        if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        out.write_Object(value);
    }

    public static void insert(org.omg.CORBA.Any any, Coordinator value) {
        any.insert_Object(value, type());
    }

    public static Coordinator extract(org.omg.CORBA.Any any) {
        return narrow(any.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if( _type != null)
                    return _type;
                _type = _orb().create_interface_tc(com.valrovio.VISTransactionsSupport.CoordinatorHelper.id(), "Coordinator");
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:valrovio.com/VISTransactionsSupport/Coordinator:1.0";
    }

}
