/*
 * Models the four-member SubjectAddressScheme IDL enumeration as a class with one shared instance
 * per member, each holding its ordinal, 0 to 3. from_int maps an ordinal back to its shared
 * instance, and toString gives the member name. equals and hashCode go by the ordinal alone, so
 * two instances with the same ordinal compare equal even if they are not the same object.
 */
package com.mivotro.vbroker.PortableServerExt;

/**
 * Java enum class for: SubjectAddressScheme
 * 
 */
public final class SubjectAddressScheme implements org.omg.CORBA.portable.IDLEntity
{
	private       int        __value;
	private static final long serialVersionUID = 1;

	public static final int _SUBSCRIBE_ADMIN_ADDR = 0;
	public static final int _PUBLISH_ADMIN_ADDR   = 1;
	public static final int _CHANNEL_ADDR         = 2;
	public static final int _SUBJECT_ADDR         = 3;

	public static final SubjectAddressScheme SUBSCRIBE_ADMIN_ADDR = new SubjectAddressScheme(_SUBSCRIBE_ADMIN_ADDR);
	public static final SubjectAddressScheme PUBLISH_ADMIN_ADDR   = new SubjectAddressScheme(_PUBLISH_ADMIN_ADDR);
	public static final SubjectAddressScheme CHANNEL_ADDR         = new SubjectAddressScheme(_CHANNEL_ADDR);
	public static final SubjectAddressScheme SUBJECT_ADDR         = new SubjectAddressScheme(_SUBJECT_ADDR);

	protected SubjectAddressScheme (int value)
	{
		__value = value;
	}

	public int value ()
	{
		return __value;
	}

	/**
	 * An ordinal outside 0 to 3, for example 4 or -1, throws BAD_PARAM. The helper's read passes
	 * that failure on for an unknown value taken from a stream.
	 */
	public static SubjectAddressScheme from_int (int value)
	{
		switch (value)
		{
			case _SUBSCRIBE_ADMIN_ADDR: 
				return SUBSCRIBE_ADMIN_ADDR;
			case _PUBLISH_ADMIN_ADDR: 
				return PUBLISH_ADMIN_ADDR;
			case _CHANNEL_ADDR: 
				return CHANNEL_ADDR;
			case _SUBJECT_ADDR: 
				return SUBJECT_ADDR;
			default:
				throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	public String toString ()
	{
		switch (__value)
		{
			case _SUBSCRIBE_ADMIN_ADDR: 
				return "SUBSCRIBE_ADMIN_ADDR";
			case _PUBLISH_ADMIN_ADDR: 
				return "PUBLISH_ADMIN_ADDR";
			case _CHANNEL_ADDR: 
				return "CHANNEL_ADDR";
			case _SUBJECT_ADDR: 
				return "SUBJECT_ADDR";
			default:
				throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	public boolean equals(Object that)
	{
		if (this == that)
			return true;
		if (that == null)
			return false;
		if (that instanceof SubjectAddressScheme)
			return (__value == ((SubjectAddressScheme)that).__value);
		return false;
	}

	/**
	 * Multiplication binds before addition, so the hash is the ordinal plus one fixed product.
	 * Distinct ordinals therefore give distinct hashes, and equal ordinals give equal hashes, as
	 * equals requires.
	 */
	public int hashCode()
	{
		return __value+1436917630 * 31;
	}
}
