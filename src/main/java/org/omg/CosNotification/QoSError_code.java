/*
 * Enum-style class for QoSError_code with seven singleton constants, each pairing an int ordinal
 * from 0 to 6 with a static instance. from_int maps an ordinal back to its shared instance, and
 * toString maps it to its label; both throw BAD_PARAM for any other value. Because instances are
 * shared, comparing by identity works. readResolve keeps that true after Java deserialization by
 * swapping in the matching constant.
 */
package org.omg.CosNotification;
/**
 * Generated from IDL enum "QoSError_code".
 */

public final class QoSError_code
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	private int value = -1;
	public static final int _UNSUPPORTED_PROPERTY = 0;
	public static final QoSError_code UNSUPPORTED_PROPERTY = new QoSError_code(_UNSUPPORTED_PROPERTY);
	public static final int _UNAVAILABLE_PROPERTY = 1;
	public static final QoSError_code UNAVAILABLE_PROPERTY = new QoSError_code(_UNAVAILABLE_PROPERTY);
	public static final int _UNSUPPORTED_VALUE = 2;
	public static final QoSError_code UNSUPPORTED_VALUE = new QoSError_code(_UNSUPPORTED_VALUE);
	public static final int _UNAVAILABLE_VALUE = 3;
	public static final QoSError_code UNAVAILABLE_VALUE = new QoSError_code(_UNAVAILABLE_VALUE);
	public static final int _BAD_PROPERTY = 4;
	public static final QoSError_code BAD_PROPERTY = new QoSError_code(_BAD_PROPERTY);
	public static final int _BAD_TYPE = 5;
	public static final QoSError_code BAD_TYPE = new QoSError_code(_BAD_TYPE);
	public static final int _BAD_VALUE = 6;
	public static final QoSError_code BAD_VALUE = new QoSError_code(_BAD_VALUE);
	public int value()
	{
		return value;
	}
	/**
	 * QoSError_codeHelper.read uses this to turn the CDR long into a constant; for example, 5
	 * gives BAD_TYPE and 7 throws BAD_PARAM.
	 */
	public static QoSError_code from_int(int value)
	{
		switch (value) {
			case _UNSUPPORTED_PROPERTY: return UNSUPPORTED_PROPERTY;
			case _UNAVAILABLE_PROPERTY: return UNAVAILABLE_PROPERTY;
			case _UNSUPPORTED_VALUE: return UNSUPPORTED_VALUE;
			case _UNAVAILABLE_VALUE: return UNAVAILABLE_VALUE;
			case _BAD_PROPERTY: return BAD_PROPERTY;
			case _BAD_TYPE: return BAD_TYPE;
			case _BAD_VALUE: return BAD_VALUE;
			default: throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	public String toString()
	{
		switch (value) {
			case _UNSUPPORTED_PROPERTY: return "UNSUPPORTED_PROPERTY";
			case _UNAVAILABLE_PROPERTY: return "UNAVAILABLE_PROPERTY";
			case _UNSUPPORTED_VALUE: return "UNSUPPORTED_VALUE";
			case _UNAVAILABLE_VALUE: return "UNAVAILABLE_VALUE";
			case _BAD_PROPERTY: return "BAD_PROPERTY";
			case _BAD_TYPE: return "BAD_TYPE";
			case _BAD_VALUE: return "BAD_VALUE";
			default: throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	/**
	 * The constructor is protected; callers get instances from the static constants, which
	 * from_int and readResolve return.
	 */
	protected QoSError_code(int i)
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
		// Replaces a freshly deserialised copy with the matching constant; for example, a stream
		// holding value 2 resolves to UNSUPPORTED_VALUE.
		return from_int(value());
	}
}
