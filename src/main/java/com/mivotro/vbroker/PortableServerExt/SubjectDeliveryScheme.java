/*
 * Models the two-member SubjectDeliveryScheme IDL enumeration, PUSH_EVENT as 0 and PULL_EVENT as
 * 1, with one shared instance per member. from_int and toString convert between ordinals,
 * instances and names. equals and hashCode compare by ordinal.
 */
package com.mivotro.vbroker.PortableServerExt;

/**
 * Java enum class for: SubjectDeliveryScheme
 * 
 */
public final class SubjectDeliveryScheme implements org.omg.CORBA.portable.IDLEntity
{
	private       int        __value;
	private static final long serialVersionUID = 1;

	public static final int _PUSH_EVENT = 0;
	public static final int _PULL_EVENT = 1;

	public static final SubjectDeliveryScheme PUSH_EVENT = new SubjectDeliveryScheme(_PUSH_EVENT);
	public static final SubjectDeliveryScheme PULL_EVENT = new SubjectDeliveryScheme(_PULL_EVENT);

	protected SubjectDeliveryScheme (int value)
	{
		__value = value;
	}

	public int value ()
	{
		return __value;
	}

	/**
	 * Only 0 and 1 are accepted. Any other value, for example 2, throws BAD_PARAM.
	 */
	public static SubjectDeliveryScheme from_int (int value)
	{
		switch (value)
		{
			case _PUSH_EVENT: 
				return PUSH_EVENT;
			case _PULL_EVENT: 
				return PULL_EVENT;
			default:
				throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	public String toString ()
	{
		switch (__value)
		{
			case _PUSH_EVENT: 
				return "PUSH_EVENT";
			case _PULL_EVENT: 
				return "PULL_EVENT";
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
		if (that instanceof SubjectDeliveryScheme)
			return (__value == ((SubjectDeliveryScheme)that).__value);
		return false;
	}

	/**
	 * The product is computed first, so the two members' hashes differ by exactly one.
	 */
	public int hashCode()
	{
		return __value+1753802388 * 31;
	}
}
