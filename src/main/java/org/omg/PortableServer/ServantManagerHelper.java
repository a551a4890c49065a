/*
 * Provides static helpers for ServantManager. Unlike the other policy and manager helpers here,
 * narrow can also wrap a reference that is not a local implementation. Stream reads and writes
 * throw MARSHAL, while an Any carries the reference via insert_Object and gives it back through
 * narrow. The repository id from id() drives both the _is_a check and the lazily built
 * local-interface TypeCode.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ServantManagerHelper {
    public ServantManagerHelper() {}

    /**
     * A null reference gives null, and a local ServantManager is cast directly. Otherwise _is_a,
     * which may be a remote call, is asked about the ServantManager id. If it agrees, a new
     * _ServantManagerStub takes the reference's delegate, so calls on the stub use the same
     * delegate as the original. A refusal throws BAD_PARAM.
     */
    public static ServantManager narrow(org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;

        if (obj instanceof ServantManager)
            return (ServantManager)obj;

        if (obj._is_a(id())) {
            ObjectImpl o = (ObjectImpl)obj;
            _ServantManagerStub stub = new _ServantManagerStub();
            stub._set_delegate(o._get_delegate());
            return stub;
        } else
            throw new BAD_PARAM();
    }

    public java.lang.Object read_Object(InputStream istream) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public void write_Object(OutputStream ostream, java.lang.Object obj) {        
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    public static ServantManager read(InputStream istream) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream ostream, ServantManager value) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any any, ServantManager that) {
        any.insert_Object(that, type());
    }

    public static ServantManager extract(Any any) {
        return narrow(any.extract_Object());
    }

    private static ORB _orb() {
        return ORB.init();
    }

    private static TypeCode _type = null;
    private static boolean _initializing = false;

    /**
     * Caches the TypeCode after the first build. The locked recheck prevents duplicate creation
     * when threads race, and the ORB returned by ORB.init() must be the runtime's ORB subclass for
     * the cast to succeed.
     */
    public static TypeCode type() {
        if (_type == null)
            synchronized(TypeCode.class) {
                if (_type == null)
                    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(), "ServantManager");
        }

        return _type;

    }

    public static String id() {
        return "IDL:omg.org/PortableServer/ServantManager:1.0";
    }

}
