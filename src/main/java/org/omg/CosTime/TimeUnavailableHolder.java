/*
 * Carries a TimeUnavailable value through a CORBA out or inout parameter, handing reading, writing
 * and type lookup to TimeUnavailableHelper.
 */
package org.omg.CosTime;

/**
 * Generated from IDL exception "TimeUnavailable".
 */

public final class TimeUnavailableHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.CosTime.TimeUnavailable value;

	public TimeUnavailableHolder ()
	{
	}
	public TimeUnavailableHolder(final org.omg.CosTime.TimeUnavailable initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return org.omg.CosTime.TimeUnavailableHelper.type ();
	}
	public void _read(final org.omg.CORBA.portable.InputStream _in)
	{
		// Replaces value with a fresh exception read from the stream; any earlier value is
		// dropped.
		value = org.omg.CosTime.TimeUnavailableHelper.read(_in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.CosTime.TimeUnavailableHelper.write(_out, value);
	}
}
