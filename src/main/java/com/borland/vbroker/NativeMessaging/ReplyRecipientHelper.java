/*
 * Turns generic object references into ReplyRecipient proxies and marshals them. narrow returns a
 * reference already implementing ReplyRecipient unchanged; otherwise it checks the repository id
 * remotely with _is_a unless unchecked, then builds a _ReplyRecipientStub sharing the original
 * reference's delegate. bind asks the vendor ORB for an object by repository id and name or by
 * object key and narrows the result without a further check. type() creates the interface TypeCode
 * once.
 */
package com.borland.vbroker.NativeMessaging;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for reading, writing and binding ReplyRecipient object references.
 */
public final class ReplyRecipientHelper {

    static private TypeCode _type;

    public static ReplyRecipient narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static ReplyRecipient unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * The instanceof test comes first, so already narrowed objects skip the remote _is_a round
     * trip; unchecked narrowing skips the id check entirely.
     */
    private static ReplyRecipient narrow(org.omg.CORBA.Object obj, boolean unchecked) {
        if (obj == null) {
            return null;
        }
        else if (obj instanceof ReplyRecipient) {
            return (ReplyRecipient) obj;
        }
        else if (!unchecked && !obj._is_a(id())) {
            throw new BAD_PARAM();
        }
        // The stub reuses the original delegate, so calls on it go through the same delegate as
        // the original reference.
        ObjectImpl objImpl = (ObjectImpl) obj;
        _ReplyRecipientStub s = new _ReplyRecipientStub();
        s._set_delegate(objImpl._get_delegate());
        return (ReplyRecipient) s;
    }

    public static ReplyRecipient bind(ORB orb) {
        return bind(orb, (String) null, (String) null, (BindOptions) null);
    }

    public static ReplyRecipient bind(ORB orb, String targetName) {
        return bind(orb, targetName, (String) null, (BindOptions) null);
    }

    public static ReplyRecipient bind(ORB orb, String targetName, String agentHost, BindOptions bindOptions) {
        // bind exists only on the vendor ORB; any other ORB gets BAD_PARAM.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        org.omg.CORBA.Object objRef = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), targetName, agentHost, bindOptions);
        // Unchecked because the ORB was asked for ReplyRecipient's own repository id.
        return narrow(objRef, true);
    }

    public static ReplyRecipient bind(ORB orb, String repId, byte[] objKey) {
        return bind(orb, repId, objKey, (String) null, (BindOptions) null);
    }

    public static ReplyRecipient bind(ORB orb, String repId, byte[] objKey, String agentHost, BindOptions bindOptions) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        org.omg.CORBA.Object objRef = ((com.mivotro.vbroker.CORBA.ORB) orb).bind(repId, objKey, agentHost, bindOptions);
        // Here the repository id comes from the caller and is not compared with ReplyRecipient's
        // id before a stub is built.
        return narrow(objRef, true);
    }

    /**
     * The instance forms delegate to the static read and write, adding a type check on write.
     */
    public Object read_Object(InputStream in) {
        return read(in);
    }

    public void write_Object(OutputStream out, Object obj) {
        if (!(obj instanceof ReplyRecipient))
            throw new BAD_PARAM();
        write(out, (ReplyRecipient) obj);
    }

    public String get_id() {
        return id();
    }

    public TypeCode get_type() {
        return type();
    }

    private static ORB _orb() {
        return ORB.init();
    }

    public static ReplyRecipient read(InputStream i) {
        // Passing the stub class asks the stream for a reference of that class, and the unchecked
        // narrow adds no remote id check.
        return ReplyRecipientHelper.narrow(i.read_Object(_ReplyRecipientStub.class), true);
    }

    public static void write(OutputStream o, ReplyRecipient val) {
        // null passes this check; any non-null value must be an ObjectImpl.
        if (val != null && !(val instanceof ObjectImpl))
            throw new BAD_PARAM();
        o.write_Object(val);
    }

    public static void insert(Any a, ReplyRecipient val) {
        a.insert_Object(val, type());
    }

    public static ReplyRecipient extract(Any a) {
        return narrow(a.extract_Object());
    }

    public static TypeCode type() {
        // Same create-once pattern as the other helpers, written with early returns instead of
        // nested tests.
        if (_type != null)
            return _type;
        synchronized (TypeCode.class) {
            if (_type != null)
                return _type;
            _type = _orb().create_interface_tc(id(), "ReplyRecipient");
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/ReplyRecipient:1.0";
    }
}
