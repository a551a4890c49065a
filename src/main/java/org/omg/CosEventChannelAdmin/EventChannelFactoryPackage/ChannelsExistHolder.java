/*
 * Boxes a ChannelsExist exception in the public field value so it can be marshalled as a
 * Streamable. _type, _read and _write each delegate to ChannelsExistHelper, and _read overwrites
 * value with whatever that helper reads.
 */
package org.omg.CosEventChannelAdmin.EventChannelFactoryPackage;

/**
 * Generated from IDL exception "ChannelsExist".
 */

public final class ChannelsExistHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExist value;

	/**
	 * Leaves value null until _read or a direct assignment fills it; _write in that state hands
	 * null to the helper.
	 */
	public ChannelsExistHolder ()
	{
	}
	public ChannelsExistHolder(final org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExist initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExistHelper.type ();
	}
	public void _read(final org.omg.CORBA.portable.InputStream _in)
	{
		value = org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExistHelper.read(_in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExistHelper.write(_out, value);
	}
}
