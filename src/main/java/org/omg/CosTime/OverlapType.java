/*
 * Models the four-value OverlapType enumeration as a class with one shared instance per value,
 * numbered 0 to 3 in declaration order. from_int turns a wire integer back into that instance, so
 * values compare with ==. readResolve keeps that true after Java serialization.
 */
package org.omg.CosTime;
/**
 * Generated from IDL enum "OverlapType".
 */

public final class OverlapType
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * The constructor overwrites this; the four constants hold 0, 1, 2 and 3.
	 */
	private int value = -1;
	public static final int _OTContainer = 0;
	public static final OverlapType OTContainer = new OverlapType(_OTContainer);
	public static final int _OTContained = 1;
	public static final OverlapType OTContained = new OverlapType(_OTContained);
	public static final int _OTOverlap = 2;
	public static final OverlapType OTOverlap = new OverlapType(_OTOverlap);
	public static final int _OTNoOverlap = 3;
	public static final OverlapType OTNoOverlap = new OverlapType(_OTNoOverlap);
	public int value()
	{
		return value;
	}
	public static OverlapType from_int(int value)
	{
		// For example, 2 gives OTOverlap, while 4 or -1 gives BAD_PARAM.
		switch (value) {
			case _OTContainer: return OTContainer;
			case _OTContained: return OTContained;
			case _OTOverlap: return OTOverlap;
			case _OTNoOverlap: return OTNoOverlap;
			default: throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	public String toString()
	{
		// Only 0 to 3 have a name. An instance with any other value can only come from a subclass
		// through the protected constructor, and it throws BAD_PARAM here.
		switch (value) {
			case _OTContainer: return "OTContainer";
			case _OTContained: return "OTContained";
			case _OTOverlap: return "OTOverlap";
			case _OTNoOverlap: return "OTNoOverlap";
			default: throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	protected OverlapType(int i)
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
		return from_int(value());
	}
}
