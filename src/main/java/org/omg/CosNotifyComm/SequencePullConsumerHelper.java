/*
 * Converts SequencePullConsumer object references to and from Any values and CDR streams, and
 * lazily builds their interface TypeCode. insert and write send the reference as a plain object;
 * extract and read receive it and pass it through narrow. narrow keeps an object that already
 * implements SequencePullConsumer. A reference that _is_a confirms by repository id gets a fresh
 * _SequencePullConsumerStub on the same delegate, and any other reference raises BAD_PARAM.
 * unchecked_narrow performs the same wrapping without asking _is_a.
 */
package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "SequencePullConsumer".
 */

public abstract class SequencePullConsumerHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		// First check without the lock, second check under it; volatile makes the finished
		// TypeCode visible to other threads.
		if (_type == null)
		{
			synchronized(SequencePullConsumerHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CosNotifyComm/SequencePullConsumer:1.0", "SequencePullConsumer");
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyComm.SequencePullConsumer s)
	{
			any.insert_Object(s);
	}
	public static org.omg.CosNotifyComm.SequencePullConsumer extract(final org.omg.CORBA.Any any)
	{
		return narrow(any.extract_Object()) ;
	}
	public static String id()
	{
		return "IDL:omg.org/CosNotifyComm/SequencePullConsumer:1.0";
	}
	public static SequencePullConsumer read(final org.omg.CORBA.portable.InputStream in)
	{
		// Reads a reference that uses _SequencePullConsumerStub as its proxy class, then narrows
		// it to the interface type.
		return narrow(in.read_Object(org.omg.CosNotifyComm._SequencePullConsumerStub.class));
	}
	public static void write(final org.omg.CORBA.portable.OutputStream _out, final org.omg.CosNotifyComm.SequencePullConsumer s)
	{
		_out.write_Object(s);
	}
	public static org.omg.CosNotifyComm.SequencePullConsumer narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			// Null stays null here and in unchecked_narrow.
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyComm.SequencePullConsumer)
		{
			return (org.omg.CosNotifyComm.SequencePullConsumer)obj;
		}
		else if (obj._is_a("IDL:omg.org/CosNotifyComm/SequencePullConsumer:1.0"))
		{
			org.omg.CosNotifyComm._SequencePullConsumerStub stub;
			stub = new org.omg.CosNotifyComm._SequencePullConsumerStub();
			// Sharing the delegate makes the stub a second typed view of the same remote object;
			// the cast fails if obj is not an ObjectImpl.
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM("Narrow failed");
		}
	}
	public static org.omg.CosNotifyComm.SequencePullConsumer unchecked_narrow(final org.omg.CORBA.Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof org.omg.CosNotifyComm.SequencePullConsumer)
		{
			return (org.omg.CosNotifyComm.SequencePullConsumer)obj;
		}
		else
		{
			// No type check is done, so a reference of the wrong type still gets wrapped here.
			org.omg.CosNotifyComm._SequencePullConsumerStub stub;
			stub = new org.omg.CosNotifyComm._SequencePullConsumerStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
	}
}
