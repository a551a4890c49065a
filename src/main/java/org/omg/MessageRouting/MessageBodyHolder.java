/*
 * Lets a MessageBody be passed by reference or marshaled as a Streamable. value starts null with
 * the no-argument constructor, and _read, _write and _type all delegate to MessageBodyHelper.
 */
package org.omg.MessageRouting;

/**
 * Generated from IDL struct "MessageBody".
 */

public final class MessageBodyHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.MessageRouting.MessageBody value;

	public MessageBodyHolder ()
	{
	}
	public MessageBodyHolder(final org.omg.MessageRouting.MessageBody initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return org.omg.MessageRouting.MessageBodyHelper.type ();
	}
	public void _read(final org.omg.CORBA.portable.InputStream _in)
	{
		value = org.omg.MessageRouting.MessageBodyHelper.read(_in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.MessageRouting.MessageBodyHelper.write(_out, value);
	}
}
