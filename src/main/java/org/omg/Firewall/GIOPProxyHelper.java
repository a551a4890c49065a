/*
 * Turns generic CORBA object references into typed GIOPProxy references and marshals them. narrow
 * returns objects that already implement GIOPProxy unchanged and otherwise wraps the reference's
 * delegate in a new _GIOPProxyStub, with the checked variant first asking the remote object
 * through _is_a. The bind overloads obtain references from the ORB-specific ORB class and narrow
 * them unchecked, as does read. type() builds the interface TypeCode once under the TypeCode class
 * lock.
 */
package org.omg.Firewall;

import org.omg.CORBA.ORB;

/** 
 *	Generated from IDL definition of interface "GIOPProxy"
 */

public final class GIOPProxyHelper
{
 	/**
 	 * Checked narrow: a reference whose target does not report this repository id gives BAD_PARAM.
 	 */
 	public static GIOPProxy narrow(org.omg.CORBA.Object obj)
	{
        return narrow(obj, false);
	}

	/**
	 * No remote round trip; a mismatched target fails only when an operation is invoked on the
	 * stub.
	 */
	public static GIOPProxy unchecked_narrow(org.omg.CORBA.Object obj)
	{
        return narrow(obj, true);
	}

    /**
     * is_a true means skip the type check; null is passed through as null.
     */
    private static GIOPProxy narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if (obj == null)
            return null;
        if (obj instanceof GIOPProxy)
            return (GIOPProxy)obj;

        if (!is_a)
        {
            if (!obj._is_a(id()))
                throw new org.omg.CORBA.BAD_PARAM();
        }

        // narrow from a remote object
        {
            // Non-GIOPProxy references must be ObjectImpl here, or the cast throws
            // ClassCastException.
            org.omg.CORBA.portable.ObjectImpl o1 = ( ( org.omg.CORBA.portable.ObjectImpl) obj);
            _GIOPProxyStub stub = new _GIOPProxyStub();
            // The stub reuses the existing delegate, so no new connection or lookup is made.
            stub._set_delegate(o1._get_delegate());
            return stub;
        }
    }

    public static GIOPProxy bind(org.omg.CORBA.ORB orb)
    {
		return bind(orb, null, null, null);
    }

    public static GIOPProxy bind(org.omg.CORBA.ORB orb, String h)
    {
		return bind(orb, h, null, null);
    }
    
    public static GIOPProxy bind(org.omg.CORBA.ORB orb, String h, String poa, com.mivotro.vbroker.CORBA.BindOptions bopt)
    {
		// Any ORB other than the ORB-specific class gives BAD_PARAM.
		if (!( orb instanceof com.mivotro.vbroker.CORBA.ORB ))
        throw new org.omg.CORBA.BAD_PARAM();
        
      	org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), h, poa, bopt);
        return narrow(obj, true);
    }

    public static GIOPProxy bind(org.omg.CORBA.ORB orb, String host, byte[] oid)
    {
    	return bind(orb, host, oid, null, null);
    }
    
    /**
     * Looks up by host and object id, with optional POA name and bind options.
     */
    public static GIOPProxy bind(org.omg.CORBA.ORB orb, String host, byte[] oid, String poa, com.mivotro.vbroker.CORBA.BindOptions bopt)
    {
    
		if (!( orb instanceof com.mivotro.vbroker.CORBA.ORB ))
        throw new org.omg.CORBA.BAD_PARAM();

        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(host, oid, poa, bopt);

        return narrow(obj,true);
    }

    /**
     * Instance forwarders to the static read, write, id and type, for callers holding a helper
     * object.
     */
    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream istream)
    {
        return read(istream);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream ostream, java.lang.Object v)
    {
        if (!(v instanceof org.omg.Firewall.GIOPProxy))
            throw new org.omg.CORBA.BAD_PARAM();
        write(ostream, (org.omg.Firewall.GIOPProxy)v);
    }

    public java.lang.String get_id()
    {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type()
    {
        return type();
    }

	private static ORB _orb()
	{
		return ORB.init();
	}

    public static GIOPProxy read(org.omg.CORBA.portable.InputStream in)
    {
        // Passing the stub class lets the stream create a _GIOPProxyStub, which the unchecked
        // narrow returns unchanged.
        return narrow(in.read_Object(_GIOPProxyStub.class), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, GIOPProxy p)
    {
        // A null proxy is written as a nil reference.
        if (p != null && !(p instanceof org.omg.CORBA.portable.ObjectImpl))
            throw new org.omg.CORBA.BAD_PARAM();
        out.write_Object(p);
    }

    public static void insert(org.omg.CORBA.Any any, GIOPProxy p)
    {
        any.insert_Object(p, type());
    }

    public static GIOPProxy extract(org.omg.CORBA.Any any)
    {
        // Checked narrow, which may make a remote _is_a call.
        return narrow(any.extract_Object());
    }

	private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
        synchronized ( org.omg.CORBA.TypeCode.class )
        {
            if (_type == null)
            {
			     // Created on first use and cached for later calls.
			     _type = _orb().create_interface_tc(id(), "GIOPProxy");
            }
            return _type;
        }
    }

    public static String id()
    {
    	String _id = "IDL:org.omg/Firewall/GIOPProxy:1.0";
    	return _id;
    }
}
