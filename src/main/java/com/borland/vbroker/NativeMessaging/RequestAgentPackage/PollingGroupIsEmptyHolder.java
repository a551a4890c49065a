/*
 * Streamable holder for PollingGroupIsEmpty, the exception that both poll operations declare;
 * _type, _read and _write each call the matching PollingGroupIsEmptyHelper method with no work of
 * their own.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentPackage;

/**
 * Generated from IDL exception "PollingGroupIsEmpty".
 */

public final class PollingGroupIsEmptyHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Holds no exception until the one-argument constructor or _read sets it; a later _read
	 * discards whatever was held before rather than merging into it.
	 */
	public com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty value;

	public PollingGroupIsEmptyHolder ()
	{
	}
	public PollingGroupIsEmptyHolder(final com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmptyHelper.type ();
	}
	public void _read(final org.omg.CORBA.portable.InputStream _in)
	{
		value = com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmptyHelper.read(_in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream _out)
	{
		com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmptyHelper.write(_out, value);
	}
}
