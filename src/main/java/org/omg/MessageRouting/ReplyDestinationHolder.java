/*
 * Streamable wrapper for a ReplyDestination, with all marshaling and the type code taken from
 * ReplyDestinationHelper. _read replaces value with a newly decoded object instead of filling in
 * the existing one, and value is null until set.
 */
package org.omg.MessageRouting;

/**
 * Generated from IDL struct "ReplyDestination".
 */

public final class ReplyDestinationHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.MessageRouting.ReplyDestination value;

	public ReplyDestinationHolder ()
	{
	}
	public ReplyDestinationHolder(final org.omg.MessageRouting.ReplyDestination initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return org.omg.MessageRouting.ReplyDestinationHelper.type ();
	}
	public void _read(final org.omg.CORBA.portable.InputStream _in)
	{
		value = org.omg.MessageRouting.ReplyDestinationHelper.read(_in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.MessageRouting.ReplyDestinationHelper.write(_out, value);
	}
}
