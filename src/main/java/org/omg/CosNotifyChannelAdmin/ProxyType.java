/*
 * Models the eight proxy kinds as a closed set of shared instances, each pairing a push or pull
 * mode with an any, structured, sequence or typed event form. Every kind has an int code from 0 to
 * 7 and one constant object; from_int maps a code to that object and readResolve applies the same
 * mapping after deserialization, so identity comparison between kinds stays valid.
 */
package org.omg.CosNotifyChannelAdmin;
/**
 * Generated from IDL enum "ProxyType".
 */

public final class ProxyType
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at -1, but the constructor always overwrites it, so every shared constant holds a
	 * code from 0 to 7.
	 */
	private int value = -1;
	public static final int _PUSH_ANY = 0;
	public static final ProxyType PUSH_ANY = new ProxyType(_PUSH_ANY);
	public static final int _PULL_ANY = 1;
	public static final ProxyType PULL_ANY = new ProxyType(_PULL_ANY);
	public static final int _PUSH_STRUCTURED = 2;
	public static final ProxyType PUSH_STRUCTURED = new ProxyType(_PUSH_STRUCTURED);
	public static final int _PULL_STRUCTURED = 3;
	public static final ProxyType PULL_STRUCTURED = new ProxyType(_PULL_STRUCTURED);
	public static final int _PUSH_SEQUENCE = 4;
	public static final ProxyType PUSH_SEQUENCE = new ProxyType(_PUSH_SEQUENCE);
	public static final int _PULL_SEQUENCE = 5;
	public static final ProxyType PULL_SEQUENCE = new ProxyType(_PULL_SEQUENCE);
	public static final int _PUSH_TYPED = 6;
	public static final ProxyType PUSH_TYPED = new ProxyType(_PUSH_TYPED);
	public static final int _PULL_TYPED = 7;
	public static final ProxyType PULL_TYPED = new ProxyType(_PULL_TYPED);
	public int value()
	{
		return value;
	}
	/**
	 * Returns the shared constant rather than a new object, for example from_int(3) gives
	 * PULL_STRUCTURED; any code outside 0 to 7, such as 8 or -1, throws BAD_PARAM.
	 */
	public static ProxyType from_int(int value)
	{
		switch (value) {
			case _PUSH_ANY: return PUSH_ANY;
			case _PULL_ANY: return PULL_ANY;
			case _PUSH_STRUCTURED: return PUSH_STRUCTURED;
			case _PULL_STRUCTURED: return PULL_STRUCTURED;
			case _PUSH_SEQUENCE: return PUSH_SEQUENCE;
			case _PULL_SEQUENCE: return PULL_SEQUENCE;
			case _PUSH_TYPED: return PUSH_TYPED;
			case _PULL_TYPED: return PULL_TYPED;
			default: throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	/**
	 * Switches on the same codes as from_int, so an instance holding any other code makes toString
	 * throw BAD_PARAM instead of returning text.
	 */
	public String toString()
	{
		switch (value) {
			case _PUSH_ANY: return "PUSH_ANY";
			case _PULL_ANY: return "PULL_ANY";
			case _PUSH_STRUCTURED: return "PUSH_STRUCTURED";
			case _PULL_STRUCTURED: return "PULL_STRUCTURED";
			case _PUSH_SEQUENCE: return "PUSH_SEQUENCE";
			case _PULL_SEQUENCE: return "PULL_SEQUENCE";
			case _PUSH_TYPED: return "PUSH_TYPED";
			case _PULL_TYPED: return "PULL_TYPED";
			default: throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	/**
	 * Protected, so outside the package new instances come only from subclasses.
	 */
	protected ProxyType(int i)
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
		// Swaps a freshly deserialized copy for the matching constant, so comparisons such as kind
		// == ProxyType.PUSH_ANY still hold after serialization.
		return from_int(value());
	}
}
