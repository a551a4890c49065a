/*
 * Converts generic CORBA object references to the BidirectionalPolicy interface, marshals such
 * references on CORBA streams and into Any values, and supplies the interface's repository id and
 * a lazily built TypeCode. Both public narrowing methods, extract and read all go through one
 * private narrow. That method returns an existing BidirectionalPolicy unchanged or wraps the
 * reference's delegate in a new stub. The TypeCode is cached in a static field shared by every
 * caller.
 */
package org.omg.BiDirPolicy;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class BidirectionalPolicyHelper {
    /**
     * Cached TypeCode, null until type() first builds it; type() reads it outside the lock.
     */
    private static TypeCode _type = null;

    public static BidirectionalPolicy narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static BidirectionalPolicy unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * A true is_a_check skips the remote _is_a query, which is how unchecked_narrow and read avoid
     * a round trip. A null reference gives null, and a reference that answers false to _is_a
     * raises BAD_PARAM.
     */
    private static BidirectionalPolicy narrow(org.omg.CORBA.Object obj,
                                              boolean is_a_check)
    {
        if (obj == null) {
            return null;
        } else if (obj instanceof BidirectionalPolicy) {
            return (BidirectionalPolicy) obj;
        } else if (is_a_check || obj._is_a(id())) {
            // The cast takes any non-policy reference to be an ObjectImpl. The new stub shares its
            // delegate, so calls through the stub reach the same target object.
            ObjectImpl otmp = (ObjectImpl) obj;
            _BidirectionalPolicyStub stub = new _BidirectionalPolicyStub();
            stub._set_delegate(otmp._get_delegate());
            return stub;
        } else {
            throw new BAD_PARAM();
        }
    }

    public java.lang.Object read_Object(InputStream is) {
        return read(is);
    }

    public void write_Object(OutputStream os, java.lang.Object o) {
        if (!(o instanceof BidirectionalPolicy)) {
            throw new BAD_PARAM();
        }
        write(os,(BidirectionalPolicy)o);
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

    public static BidirectionalPolicy read(InputStream is) {
        // The stream is given the stub class so it can build the right stub itself, and the
        // unchecked narrow then needs no extra remote call.
        return narrow(is.read_Object(_BidirectionalPolicyStub.class), true);
    }

    public static void write(OutputStream os, BidirectionalPolicy b) {
        // A null reference is let through to the stream; any non-null value must be an ObjectImpl,
        // since the stream works through its delegate.
        if (b != null && !(b instanceof ObjectImpl)) {
            throw new BAD_PARAM();
        }
        os.write_Object(b);
    }

    public static void insert(Any a, BidirectionalPolicy b) {
        a.insert_Object(b, type());
    }

    public static BidirectionalPolicy extract(Any a) {
        // Uses the checked narrow, so an Any holding a reference to another interface raises
        // BAD_PARAM.
        return narrow(a.extract_Object()); 
    }

    public static TypeCode type() {
        // Double-checked locking on the TypeCode class object: the inner test keeps two threads
        // from both building the TypeCode.
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "BidirectionalPolicy");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/BiDirPolicy/BidirectionalPolicy:1.0";
    }
}
