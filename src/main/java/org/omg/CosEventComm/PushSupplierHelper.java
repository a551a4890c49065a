/*
 * Converts PushSupplier references to and from an Any, a CDR stream and a plain CORBA Object.
 * extract and read both route through narrow, so a typed reference always passes the same null,
 * local-cast and repository-id checks. type lazily creates a single TypeCode shared by all
 * callers.
 */
package org.omg.CosEventComm;


/**
 * Generated from IDL interface "PushSupplier".
 */

public abstract class PushSupplierHelper
{
	/**
	 * Volatile so that a TypeCode stored under the lock is visible fully built to threads that
	 * read it without locking.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		// Double-checked: the outer test skips the lock once set, and the inner test prevents a
		// second creation when two threads race.
		if (_type == null)
		{
			synchronized(PushSupplierHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosEventComm/PushSupplier:1.0", "PushSupplier");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosEventComm.PushSupplier s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosEventComm.PushSupplier extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosEventComm/PushSupplier:1.0";
	}
	public static PushSupplier read(final org.omg.CORBA.portable.InputStream in)
	{
		// The stub class lets the stream construct the matching proxy for the decoded reference
		// before narrow types it.
		return narrow(in.read_Object(org.omg.CosEventComm._PushSupplierStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosEventComm.PushSupplier s)
	{
		_out.write_Object(s);
	}
	public static org.omg.CosEventComm.PushSupplier narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosEventComm.PushSupplier)
		{
			return (org.omg.CosEventComm.PushSupplier)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosEventComm/PushSupplier:1.0"))
		{
			// Reached only when _is_a confirms the id. The stub takes over the original delegate,
			// so it targets the same object.
			org.omg.CosEventComm._PushSupplierStub stub;
			stub = new org.omg.CosEventComm._PushSupplierStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	/**
	 * Skips the _is_a query. Any non-null reference that is not already a PushSupplier is wrapped
	 * without checking its type remotely.
	 */
	public static org.omg.CosEventComm.PushSupplier unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosEventComm.PushSupplier)
		{
			return (org.omg.CosEventComm.PushSupplier)obj;
		}
		else
		{
			org.omg.CosEventComm._PushSupplierStub stub;
			stub = new org.omg.CosEventComm._PushSupplierStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
