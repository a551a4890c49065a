/*
 * Converts SequencePullSupplier object references to and from Any values and CDR streams, and
 * builds the interface TypeCode on first use. Marshalling writes the reference as a plain object.
 * Unmarshalling reads it with _SequencePullSupplierStub as the proxy class and passes it to
 * narrow. narrow returns null for null and keeps an existing SequencePullSupplier. It wraps a
 * reference whose _is_a matches the repository id in a new stub that shares its delegate, and
 * throws BAD_PARAM otherwise. unchecked_narrow wraps without the _is_a check.
 */
package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "SequencePullSupplier".
 */

public abstract class SequencePullSupplierHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		// Double-checked locking: only the first callers enter the synchronized block, and later
		// calls read the volatile field directly.
		if (_type == null)
		{
			synchronized(SequencePullSupplierHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosNotifyComm/SequencePullSupplier:1.0", "SequencePullSupplier");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyComm.SequencePullSupplier s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosNotifyComm.SequencePullSupplier extract(final org.omg.CORBA.Any any)
	{
		// extract_Object gives a generic reference, which narrow checks and converts to a typed
		// one.
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosNotifyComm/SequencePullSupplier:1.0";
	}
	public static SequencePullSupplier read(final org.omg.CORBA.portable.InputStream in)
	{
		return narrow(in.read_Object(org.omg.CosNotifyComm._SequencePullSupplierStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosNotifyComm.SequencePullSupplier s)
	{
		_out.write_Object(s);
	}
	public static org.omg.CosNotifyComm.SequencePullSupplier narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			// A null reference is returned as null instead of raising BAD_PARAM.
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyComm.SequencePullSupplier)
		{
			return (org.omg.CosNotifyComm.SequencePullSupplier)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosNotifyComm/SequencePullSupplier:1.0"))
		{
			org.omg.CosNotifyComm._SequencePullSupplierStub stub;
			stub = new org.omg.CosNotifyComm._SequencePullSupplierStub();
			// The stub reuses the delegate of obj, so it reaches the same object; this needs obj
			// to be an ObjectImpl.
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			// Reached when obj is not local and _is_a reports a different type.
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	public static org.omg.CosNotifyComm.SequencePullSupplier unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyComm.SequencePullSupplier)
		{
			return (org.omg.CosNotifyComm.SequencePullSupplier)obj;
		}
		else
		{
			// Wraps the reference without asking _is_a, so an incompatible reference is not
			// rejected here.
			org.omg.CosNotifyComm._SequencePullSupplierStub stub;
			stub = new org.omg.CosNotifyComm._SequencePullSupplierStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
