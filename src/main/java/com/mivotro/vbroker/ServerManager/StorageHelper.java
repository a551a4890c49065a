/*
 * Converts generic CORBA object references into Storage references and marshals them through
 * streams and Any values. All narrowing goes through one private narrow. A reference that is
 * already a Storage is returned as is; otherwise a new stub is attached to the reference's
 * delegate, after a remote _is_a check unless the unchecked path is taken. The bind overloads
 * resolve a reference through the vendor ORB and then narrow it without that check.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class StorageHelper
{
    public static Storage narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    public static Storage unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * When is_a is true, the _is_a round trip is skipped; a null input gives a null result, and a
     * failed check raises BAD_PARAM.
     */
    private static Storage narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if (obj == null)
            return null;
        if (obj instanceof Storage)
            return (Storage) obj;

        if (!is_a && !obj._is_a(id()))
          throw new BAD_PARAM();

        ObjectImpl o = (ObjectImpl) obj;
        _StorageStub stub = new _StorageStub();
        stub._set_delegate(o._get_delegate());
        return stub;
    }
        
	public static Storage bind(ORB orb) 
        { return bind(orb, null, null, null); }
	public static Storage bind(ORB orb, String name) 
        { return bind(orb, name, null, null); }
	public static Storage bind(ORB orb, String name, String host, BindOptions options)
    {
        // Binding needs the vendor ORB subclass; any other ORB implementation raises BAD_PARAM.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        org.omg.CORBA.Object o = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), name, host, options);
        return narrow(o, true);
    }

	public static Storage bind(ORB orb, String name, byte[] key)
        { return bind(orb, name, key, null, null); }
	/**
	 * This overload locates the object by name and object key rather than by repository id.
	 */
	public static Storage bind(ORB orb, String name, byte[] key, String host, BindOptions options)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();
        org.omg.CORBA.Object o = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(name, key, host, options);
        return narrow(o, true);
    }

    public Object read_Object (InputStream istream)
    {
        return (Object) read (istream);
    }

    public void write_Object (OutputStream ostream, Object value)
    {
        if (!(value instanceof Storage))
            throw new BAD_PARAM();
        write (ostream, (Storage) value);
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

    public static Storage read(InputStream in_)
    {
        return narrow(in_.read_Object(_StorageStub.class), true);
    }

    public static void write(OutputStream out_, Storage s_)
    {
        // Null is written as a nil reference; a non-null value must be an ObjectImpl.
        if (s_ != null && !(s_ instanceof ObjectImpl))
            throw new BAD_PARAM();
        out_.write_Object(s_);
    }

    public static void insert(Any a_, Storage s_)
    {
        a_.insert_Object(s_, type());
    }

    public static Storage extract(Any a_)
    {
        return narrow(a_.extract_Object());
    }

    private static TypeCode _type;

    /**
     * Built once, lazily, under the TypeCode class lock, as an interface type code for the Storage
     * repository id.
     */
    public static TypeCode type()
    {
        if (_type == null)
            synchronized (TypeCode.class) {
                if (_type == null) {
                _type = _orb().create_interface_tc(id(), "Storage");
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/ServerManager/Storage:1.0";
    }

} // class StorageHelper
