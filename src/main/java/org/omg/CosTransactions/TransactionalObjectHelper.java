/*
 * Converts generic CORBA object references to TransactionalObject, marshals such references on
 * streams and in Any values, and obtains them through the extended ORB's bind call. Every
 * conversion path, whether bind, read, extract or the public narrows, ends in the private narrow.
 * That method either reuses an object that already implements TransactionalObject or wraps the
 * reference's delegate in a new _TransactionalObjectStub. The repository id from id() drives the
 * type check in narrow, the lookup in bind and the cached TypeCode.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class 
TransactionalObjectHelper
{
    /**
     * Checked form: a reference that is not already a TransactionalObject is asked _is_a with the
     * repository id, which may be a remote call, and a refusal becomes BAD_PARAM.
     */
    public static TransactionalObject narrow(org.omg.CORBA.Object
                                                                   obj) {
        return narrow(obj, false);
    }

    /**
     * Skips the _is_a check, so no round trip is made and the caller vouches for the reference's
     * type.
     */
    public static TransactionalObject unchecked_narrow(org.omg.CORBA.Object
                                                                             obj) {
        return narrow(obj, true);
    }

    private static TransactionalObject narrow(
                                                              org.omg.CORBA.Object obj,
                                                              boolean is_unchecked) {
        // A null reference maps to null in both modes instead of raising an exception.
        if (obj == null) {
            return null;
        } else if (obj instanceof
                   TransactionalObject) {
            return (TransactionalObject) obj;
        } else if (!is_unchecked
                   && !obj._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        } else {
            // The new stub takes over obj's delegate, so it reaches the same target as obj.
            org.omg.CORBA.portable.ObjectImpl impl =
                (org.omg.CORBA.portable.ObjectImpl) obj;
            _TransactionalObjectStub stub =
                new
                _TransactionalObjectStub();
            stub._set_delegate(impl._get_delegate());
            return stub;
        }
    }

    /**
     * Bind overloads pass null for any host, adapter or options the caller leaves out.
     */
    public static TransactionalObject bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

    public static TransactionalObject bind(org.omg.CORBA.ORB orb, String host) {
        return bind(orb, host, null, null);
    }

    public static TransactionalObject bind(org.omg.CORBA.ORB orb, String host, String adapter, com.mivotro.vbroker.CORBA.BindOptions options) {
        // Only the extended ORB type offers bind; a plain ORB is rejected with BAD_PARAM.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();

        // Narrowed unchecked because the lookup was already made by this interface's repository
        // id.
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), host, adapter, options), true);
    }

    public static TransactionalObject bind(org.omg.CORBA.ORB orb, String host, byte key[]) {
        return bind(orb, host, key, null, null);
    }

    /**
     * Binds by object key instead of repository id; narrowing is unchecked here too, so the key's
     * target type is not verified.
     */
    public static TransactionalObject bind(org.omg.CORBA.ORB orb, String host, byte key[], String adapter, com.mivotro.vbroker.CORBA.BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();

        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(host, key, adapter, options), true);
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in) {
        return read(in);
    }

    /**
     * null fails the instanceof test, so it is rejected here with BAD_PARAM, while static write
     * accepts it.
     */
    public void write_Object(org.omg.CORBA.portable.OutputStream os, java.lang.Object obj) {
        if (!(obj instanceof TransactionalObject)) 
            throw new org.omg.CORBA.BAD_PARAM();

        write(os, (TransactionalObject)obj);
    }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    /**
     * ORB.init() with no arguments returns the singleton ORB, used here only as a TypeCode
     * factory.
     */
    private static ORB _orb()
    {
        return ORB.init();
    }

    /**
     * The stub class tells the stream which Java class to build for the incoming reference; the
     * result is narrowed unchecked.
     */
    public static TransactionalObject read(org.omg.CORBA.portable.InputStream in) {
        return(narrow(in.read_Object(_TransactionalObjectStub.class), true));
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, TransactionalObject val) {
        // Null passes this test; a non-null value that is not an ObjectImpl is rejected with
        // BAD_PARAM before anything is written.
        if (val != null && !(val instanceof org.omg.CORBA.portable.ObjectImpl))
            throw new org.omg.CORBA.BAD_PARAM();
        
        out.write_Object(val);
    }

    public static void insert(org.omg.CORBA.Any any, TransactionalObject val) {
        // Tags the reference with this interface's TypeCode, so the Any records
        // TransactionalObject rather than a bare Object.
        any.insert_Object(val, type());
    }

    public static TransactionalObject extract(org.omg.CORBA.Any any) {
        // Uses the checked narrow, so extraction may trigger an _is_a call and throws BAD_PARAM
        // for a reference of another type.
        return(narrow(any.extract_Object()));
    }

    /**
     * Cache for type(); stays null until the first call.
     */
    private static TypeCode _type          = null;

    /**
     * The inner null test runs under a lock on TypeCode.class, which the other helpers' type()
     * methods also take, so concurrent first callers build the interface TypeCode only once; later
     * calls return the cached one.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "TransactionalObject");
                }
            }
        }
        return _type;
    }

    /**
     * Same string as the one listed in TransactionalObjectPOA.__ids.
     */
    public static String id() {
        return "IDL:omg.org/CosTransactions/TransactionalObject:1.0";
    }
}
