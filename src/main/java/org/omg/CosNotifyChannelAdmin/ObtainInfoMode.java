/*
 * Models a four-valued IDL enum as a final class with one shared instance per value. from_int
 * turns an int read from the wire into that instance and value gives the int back, so both
 * directions use the numbering 0 to 3.
 */
package org.omg.CosNotifyChannelAdmin;
/**
 * Generated from IDL enum "ObtainInfoMode".
 */

public final class ObtainInfoMode
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	private int value = -1;
	/**
	 * The int codes also serve as switch labels in from_int and toString, so each must stay
	 * distinct and match the member order in ObtainInfoModeHelper.type.
	 */
	public static final int _ALL_NOW_UPDATES_OFF = 0;
	public static final ObtainInfoMode ALL_NOW_UPDATES_OFF = new ObtainInfoMode(_ALL_NOW_UPDATES_OFF);
	public static final int _ALL_NOW_UPDATES_ON = 1;
	public static final ObtainInfoMode ALL_NOW_UPDATES_ON = new ObtainInfoMode(_ALL_NOW_UPDATES_ON);
	public static final int _NONE_NOW_UPDATES_OFF = 2;
	public static final ObtainInfoMode NONE_NOW_UPDATES_OFF = new ObtainInfoMode(_NONE_NOW_UPDATES_OFF);
	public static final int _NONE_NOW_UPDATES_ON = 3;
	public static final ObtainInfoMode NONE_NOW_UPDATES_ON = new ObtainInfoMode(_NONE_NOW_UPDATES_ON);
	public int value()
	{
		return value;
	}
	public static ObtainInfoMode from_int(int value)
	{
		switch (value) {
			case _ALL_NOW_UPDATES_OFF: return ALL_NOW_UPDATES_OFF;
			case _ALL_NOW_UPDATES_ON: return ALL_NOW_UPDATES_ON;
			case _NONE_NOW_UPDATES_OFF: return NONE_NOW_UPDATES_OFF;
			case _NONE_NOW_UPDATES_ON: return NONE_NOW_UPDATES_ON;
			// An int outside 0 to 3, such as 4 or -1, raises BAD_PARAM instead of returning null.
			default: throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	public String toString()
	{
		switch (value) {
			case _ALL_NOW_UPDATES_OFF: return "ALL_NOW_UPDATES_OFF";
			case _ALL_NOW_UPDATES_ON: return "ALL_NOW_UPDATES_ON";
			case _NONE_NOW_UPDATES_OFF: return "NONE_NOW_UPDATES_OFF";
			case _NONE_NOW_UPDATES_ON: return "NONE_NOW_UPDATES_ON";
			default: throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	protected ObtainInfoMode(int i)
	{
		value = i;
	}
	/**
	 * Designate replacement object when deserialized from stream. See
	 * http://www.omg.org/docs/ptc/02-01-03.htm#Issue4271
	 *
	 * @throws java.io.ObjectStreamException
	 */
	java.lang.Object readResolve()
	throws java.io.ObjectStreamException
	{
		// Returning the shared constant makes a deserialized value identical to the static field.
		return from_int(value());
	}
}
