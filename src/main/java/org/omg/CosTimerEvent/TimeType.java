/*
 * Models the kind of timer as three shared instances with codes 0 to 2: absolute, relative and
 * periodic. from_int turns a wire code back into its shared instance and toString gives its name;
 * both throw BAD_PARAM for any other code. equals and hashCode depend only on the code.
 */
package org.omg.CosTimerEvent;

public final class TimeType
	implements org.omg.CORBA.portable.IDLEntity
{
	private static final long serialVersionUID = 1L;
	/**
	 * Wire code of this instance, fixed by the constructor.
	 */
	private        int __value;

	public static final int _TTAbsolute = 0;
	public static final TimeType TTAbsolute = new TimeType(_TTAbsolute);
	public static final int _TTRelative = 1;
	public static final TimeType TTRelative = new TimeType(_TTRelative);
	public static final int _TTPeriodic = 2;
	public static final TimeType TTPeriodic = new TimeType(_TTPeriodic);

	public int value ()
	{
		return __value;
	}

	/**
	 * Example: from_int(1) returns TTRelative, and from_int(3) throws BAD_PARAM.
	 */
	public static TimeType from_int (int value)
	{
		switch(value)
		{
		case _TTAbsolute:
			return TTAbsolute;
		case _TTRelative:
			return TTRelative;
		case _TTPeriodic:
			return TTPeriodic;
		default:
			throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	protected TimeType (int value)
	{
		__value = value;
	}

	@Override
	public String toString ()
	{
		switch(__value)
		{
		case _TTAbsolute:
			return "TTAbsolute";
		case _TTRelative:
			return "TTRelative";
		case _TTPeriodic:
			return "TTPeriodic";
		default:
			throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	@Override
	public boolean equals(java.lang.Object o)
	{
		if (this == o)
		{
			return true;
		}

		if(o == null)
		{
			return false;
		}

		if (o instanceof TimeType)
		{
			// Instances are equal when their codes match, even if they are different objects.
			return this.__value == ((TimeType)o).__value;
		}
		else
		{
			return false;
		}
	}

  
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = -1846612760;
    result = prime * result + __value;
    return result;
  }
} // enum TimeType
