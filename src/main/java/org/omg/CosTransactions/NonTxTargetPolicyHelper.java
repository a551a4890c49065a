/*
 * Turns generic CORBA references into NonTxTargetPolicy references and marshals them. Every path
 * that produces a reference (public narrow, extract, read and each bind) ends in the private
 * narrow. That method returns the object itself if it already implements the interface, and
 * otherwise wraps the object's delegate in a fresh stub. Read and bind skip the _is_a check, while
 * the public narrow and extract perform it. The interface TypeCode is built once and cached.
 */
package org.omg.CosTransactions;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class NonTxTargetPolicyHelper
{
    private static TypeCode _type;

    public static NonTxTargetPolicy narrow(org.omg.CORBA.Object object)
    {
        return narrow(object, false);
    }

    public static NonTxTargetPolicy unchecked_narrow(org.omg.CORBA.Object object) {
        return narrow(object, true);
    }

    /**
     * Order matters: null yields null, and a local implementation is returned as is. Only other
     * references are tested with _is_a, and only when checked; a failed test raises BAD_PARAM.
     */
    private static NonTxTargetPolicy narrow(org.omg.CORBA.Object object, boolean unchecked) {
        if (object == null)
            return null;
        if ((object instanceof NonTxTargetPolicy))
            return (NonTxTargetPolicy)object;
        if ((!unchecked) && (!object._is_a(id())))
            throw new BAD_PARAM();
        // The new stub shares the reference's delegate, so both reach the same target; a reference
        // that is not an ObjectImpl fails this cast with ClassCastException.
        ObjectImpl impl = (ObjectImpl)object;
        _NonTxTargetPolicyStub stub = new _NonTxTargetPolicyStub();
        stub._set_delegate(impl._get_delegate());
        return stub;
    }

    public static NonTxTargetPolicy bind(ORB orb) {
        // Passes null for name, host and options to the four-argument form.
        return bind(orb, null, null, null);
    }

    public static NonTxTargetPolicy bind(ORB orb, String name) {
        return bind(orb, name, null, null);
    }

    public static NonTxTargetPolicy bind(ORB orb, String name, String host, BindOptions options) {
        // Binding needs the broker-specific ORB; any other ORB class is refused with BAD_PARAM
        // before the bind by repository id.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);
    }

    public static NonTxTargetPolicy bind(ORB orb, String poaName, byte[] objectId) {
        return bind(orb, poaName, objectId, null, null);
    }

    /**
     * Binds by POA name and object id instead of by repository id; the result is narrowed without
     * _is_a.
     */
    public static NonTxTargetPolicy bind(ORB orb, String poaName, byte[] objectId, String host, BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(poaName, objectId, host, options), true);
    }

    /**
     * Instance forms of the static read, write, id and type.
     */
    public Object read_Object(InputStream stream)
    {
        return read(stream);
    }

    public void write_Object(OutputStream stream, Object value)
    {
        // A value of any other type is refused with BAD_PARAM before marshalling.
        if (!(value instanceof NonTxTargetPolicy))
            throw new BAD_PARAM();
        write(stream, (NonTxTargetPolicy)value);
    }

    public String get_id()
    {
        return id();
    }

    public TypeCode get_type()
    {
        return type();
    }

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static NonTxTargetPolicy read(InputStream stream)
    {
        // The stream is asked for a stub of the given class, and the result is then narrowed
        // unchecked.
        return narrow(stream.read_Object(_NonTxTargetPolicyStub.class), true);
    }

    public static void write(OutputStream stream, NonTxTargetPolicy policy)
    {
        // null passes this test; a non-null policy must be an ObjectImpl to be written.
        if ((policy != null) && (!(policy instanceof ObjectImpl)))
            throw new BAD_PARAM();
        stream.write_Object(policy);
    }

    public static void insert(Any any, NonTxTargetPolicy policy)
    {
        any.insert_Object(policy, type());
    }

    public static NonTxTargetPolicy extract(Any any)
    {
        return narrow(any.extract_Object());
    }

    public static TypeCode type()
    {
        if (_type == null)
            synchronized (TypeCode.class) {
                if (_type == null)
                    _type = _orb().create_interface_tc(id(), "NonTxTargetPolicy");
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/CosTransactions/NonTxTargetPolicy:1.0";
    }
}
