/*
 * Models the four-member SubjectInterfaceScheme IDL enumeration as one shared instance per member,
 * with ordinals 0 to 3. from_int turns an ordinal into its instance, and toString returns the
 * member name. equals and hashCode rely only on the ordinal, so any two instances holding the same
 * ordinal compare equal.
 */
package com.mivotro.vbroker.PortableServerExt;

/**
 * Java enum class for: SubjectInterfaceScheme
 * 
 */
public final class SubjectInterfaceScheme implements org.omg.CORBA.portable.IDLEntity
{
	private       int        __value;
	private static final long serialVersionUID = 1;

	public static final int _TYPED_SUBJECT      = 0;
	public static final int _UNTYPED_SUBJECT    = 1;
	public static final int _STRUCTURED_SUBJECT = 2;
	public static final int _SEQUENCE_SUBJECT   = 3;

	public static final SubjectInterfaceScheme TYPED_SUBJECT      = new SubjectInterfaceScheme(_TYPED_SUBJECT);
	public static final SubjectInterfaceScheme UNTYPED_SUBJECT    = new SubjectInterfaceScheme(_UNTYPED_SUBJECT);
	public static final SubjectInterfaceScheme STRUCTURED_SUBJECT = new SubjectInterfaceScheme(_STRUCTURED_SUBJECT);
	public static final SubjectInterfaceScheme SEQUENCE_SUBJECT   = new SubjectInterfaceScheme(_SEQUENCE_SUBJECT);

	protected SubjectInterfaceScheme (int value)
	{
		__value = value;
	}

	public int value ()
	{
		return __value;
	}

	/**
	 * Ordinals map one to one, for example 3 to SEQUENCE_SUBJECT. Anything outside 0 to 3 throws
	 * BAD_PARAM, which is also how read reacts to an unknown ordinal in a stream.
	 */
	public static SubjectInterfaceScheme from_int (int value)
	{
		switch (value)
		{
			case _TYPED_SUBJECT: 
				return TYPED_SUBJECT;
			case _UNTYPED_SUBJECT: 
				return UNTYPED_SUBJECT;
			case _STRUCTURED_SUBJECT: 
				return STRUCTURED_SUBJECT;
			case _SEQUENCE_SUBJECT: 
				return SEQUENCE_SUBJECT;
			default:
				throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	/**
	 * Only an instance created through the protected constructor with an ordinal outside 0 to 3
	 * reaches the default case. Such an instance throws BAD_PARAM here rather than returning a
	 * name.
	 */
	public String toString ()
	{
		switch (__value)
		{
			case _TYPED_SUBJECT: 
				return "TYPED_SUBJECT";
			case _UNTYPED_SUBJECT: 
				return "UNTYPED_SUBJECT";
			case _STRUCTURED_SUBJECT: 
				return "STRUCTURED_SUBJECT";
			case _SEQUENCE_SUBJECT: 
				return "SEQUENCE_SUBJECT";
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
		if (that instanceof SubjectInterfaceScheme)
			return (__value == ((SubjectInterfaceScheme)that).__value);
		return false;
	}

	public int hashCode()
	{
		// The multiplication is evaluated first, so the hash is the ordinal shifted by a constant.
		// The four members get four consecutive, distinct hashes.
		return __value+661228483 * 31;
	}
}
