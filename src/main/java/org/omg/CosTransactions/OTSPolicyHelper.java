/*
 * Converts generic CORBA references into OTSPolicy references and marshals them. Every route that
 * produces a reference (public narrow, extract, read and each bind) passes through the private
 * narrow. That method returns an existing OTSPolicy unchanged and otherwise builds a new stub over
 * the reference's delegate. Only the public narrow and extract perform the remote _is_a check. The
 * interface TypeCode is created once and cached.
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

public final class OTSPolicyHelper
{
    private static TypeCode _type;

    public static OTSPolicy narrow(org.omg.CORBA.Object object)
    {
        return narrow(object, false);
    }

    public static OTSPolicy unchecked_narrow(org.omg.CORBA.Object object) {
        return narrow(object, true);
    }

    /**
     * null gives null, and a local OTSPolicy is returned as is. Other references are tested with
     * _is_a unless unchecked is true, and a failed test raises BAD_PARAM.
     */
    private static OTSPolicy narrow(org.omg.CORBA.Object object, boolean unchecked) {
        if (object == null)
            return null;
        if ((object instanceof OTSPolicy))
            return (OTSPolicy)object;
        if ((!unchecked) && (!object._is_a(id())))
            throw new BAD_PARAM();
        // The stub reuses the reference's delegate rather than copying it; a reference that is not
        // an ObjectImpl fails this cast with ClassCastException.
        ObjectImpl impl = (ObjectImpl)object;
        _OTSPolicyStub stub = new _OTSPolicyStub();
        stub._set_delegate(impl._get_delegate());
        return stub;
    }

    public static OTSPolicy bind(ORB orb) {
        // null name, host and options are passed to the four-argument form.
        return bind(orb, null, null, null);
    }

    public static OTSPolicy bind(ORB orb, String name) {
        return bind(orb, name, null, null);
    }

    public static OTSPolicy bind(ORB orb, String name, String host, BindOptions options) {
        // Binding works only through the broker-specific ORB; any other ORB class gets BAD_PARAM
        // before the bind by repository id.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options), true);
    }

    public static OTSPolicy bind(ORB orb, String poaName, byte[] objectId) {
        return bind(orb, poaName, objectId, null, null);
    }

    /**
     * Locates the object by POA name and object id, then narrows without _is_a.
     */
    public static OTSPolicy bind(ORB orb, String poaName, byte[] objectId, String host, BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(poaName, objectId, host, options), true);
    }

    /**
     * Instance wrappers over the static read, write, id and type.
     */
    public Object read_Object(InputStream stream)
    {
        return read(stream);
    }

    public void write_Object(OutputStream stream, Object value)
    {
        // A non-OTSPolicy value is refused with BAD_PARAM before anything is written.
        if (!(value instanceof OTSPolicy))
            throw new BAD_PARAM();
        write(stream, (OTSPolicy)value);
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

    public static OTSPolicy read(InputStream stream)
    {
        // The stream builds an _OTSPolicyStub-class reference, which is then narrowed unchecked.
        return narrow(stream.read_Object(_OTSPolicyStub.class), true);
    }

    public static void write(OutputStream stream, OTSPolicy policy)
    {
        // null passes this test; any non-null policy must be an ObjectImpl to be written.
        if ((policy != null) && (!(policy instanceof ObjectImpl)))
            throw new BAD_PARAM();
        stream.write_Object(policy);
    }

    public static void insert(Any any, OTSPolicy policy)
    {
        any.insert_Object(policy, type());
    }

    public static OTSPolicy extract(Any any)
    {
        // Checked narrow, so an extracted reference of the wrong type raises BAD_PARAM.
        return narrow(any.extract_Object());
    }

    public static TypeCode type()
    {
        if (_type == null)
            synchronized (TypeCode.class) {
                if (_type == null)
                    _type = _orb().create_interface_tc(id(), "OTSPolicy");
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/CosTransactions/OTSPolicy:1.0";
    }
}
