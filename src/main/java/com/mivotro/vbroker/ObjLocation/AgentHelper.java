/*
 * Turns generic CORBA references into Agent references, binds to an Agent through the product ORB,
 * and moves Agent references through streams and Any values. Every path that yields an Agent goes
 * through the private narrow. It returns null for null and returns an object that is already an
 * Agent unchanged. Any other reference is wrapped in a new stub sharing its delegate. The checked
 * form first asks the remote object whether it supports the repository ID from id(), while bind
 * and read use the unchecked form and skip that round trip. The TypeCode is built lazily once and
 * then shared.
 */
package com.mivotro.vbroker.ObjLocation;

public final class AgentHelper {
    public static Agent narrow(org.omg.CORBA.Object object) {
        return narrow(object, false);
    }
    public static Agent unchecked_narrow(org.omg.CORBA.Object object) {
        return narrow(object, true);
    }
    private static Agent narrow(org.omg.CORBA.Object object, boolean uncheck) {
        if (object == null) {
            return null;
        } else if (object instanceof Agent) {
            return (Agent)object;
        }
        // The _is_a call may contact the remote object, and a negative answer becomes BAD_PARAM;
        // unchecked callers skip it because the reference already came from a bind or stream of
        // this type.
        if (!uncheck && !object._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)object;
        _AgentStub stub = new _AgentStub();
        // The stub shares the delegate, so calls made on it reach the same remote target as the
        // original reference.
        stub._set_delegate(impl._get_delegate());
        return stub;
    }
    public static Agent bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }
    public static Agent bind(org.omg.CORBA.ORB orb, String instance) {
        return bind(orb, instance, null, null);
    }
    public static Agent bind(org.omg.CORBA.ORB orb, String instance, String hostname, com.mivotro.vbroker.CORBA.BindOptions options) {
        // Only the product ORB subclass offers bind, so any other ORB is rejected with BAD_PARAM
        // before binding.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), instance, hostname, options), true);
    }
    public static Agent bind(org.omg.CORBA.ORB orb, String instance, byte[] ref) {
        return bind(orb, instance, ref, null, null);
    }
    public static Agent bind(org.omg.CORBA.ORB orb, String instance, byte[] ref, String hostname, com.mivotro.vbroker.CORBA.BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        // This overload binds by instance name and an opaque byte reference instead of by the
        // repository ID.
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(instance, ref, hostname, options), true);
    }
    public Object read_Object(org.omg.CORBA.portable.InputStream _is) {
        return read(_is);
    }
    public void write_Object(org.omg.CORBA.portable.OutputStream _os, Object obj) {
        if (!(obj instanceof Agent)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        write(_os, (Agent)obj);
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
    public static Agent read(org.omg.CORBA.portable.InputStream _is) {
        return narrow(_is.read_Object(com.mivotro.vbroker.ObjLocation._AgentStub.class), true);
    }
    public static void write(org.omg.CORBA.portable.OutputStream _os, Agent value) {
        // Null passes through to write_Object; a non-null Agent that is not an ObjectImpl cannot
        // be written as a reference and is rejected.
        if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        _os.write_Object(value);
    }
    public static void insert(org.omg.CORBA.Any any, Agent value) {
        any.insert_Object(value, type());
    }
    public static Agent extract(org.omg.CORBA.Any any) {
        return narrow(any.extract_Object());
    }
    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type() {
        // The TypeCode is created once under the TypeCode class lock, and the inner recheck stops
        // two threads that both saw null from each creating one.
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
            if (_type == null) {
                _type = _orb().create_interface_tc(id(), "Agent"); // Never mutated!
            }
            }
        }
        return _type;
    }
    public static String id() {
        return "IDL:valrovio.com/ObjLocation/Agent:1.0";
    }
}
