/*
 * Models a timer event status as four shared instances, each pairing an int code from 0 to 3 with
 * a name, so a status can cross the wire as a plain integer. from_int maps a code back to its
 * shared instance and toString names the instance; both throw BAD_PARAM for any other code.
 * Equality and hashing use only the code, so a separately built instance with the same code still
 * compares equal to the shared one.
 */
package org.omg.CosTimerEvent;

public final class EventStatus
	implements org.omg.CORBA.portable.IDLEntity
{
	private static final long serialVersionUID = 1L;
	/**
	 * Wire code of this instance, set once by the constructor and returned by value().
	 */
	private        int __value;

	public static final int _ESTimeSet = 0;
	public static final EventStatus ESTimeSet = new EventStatus(_ESTimeSet);
	public static final int _ESTimeCleared = 1;
	public static final EventStatus ESTimeCleared = new EventStatus(_ESTimeCleared);
	public static final int _ESTriggered = 2;
	public static final EventStatus ESTriggered = new EventStatus(_ESTriggered);
	public static final int _ESFailedTrigger = 3;
	public static final EventStatus ESFailedTrigger = new EventStatus(_ESFailedTrigger);

	public int value ()
	{
		return __value;
	}

	/**
	 * Example: from_int(2) returns the shared ESTriggered instance, while from_int(4) or
	 * from_int(-1) throws BAD_PARAM.
	 */
	public static EventStatus from_int (int value)
	{
		switch(value)
		{
		case _ESTimeSet:
			return ESTimeSet;
		case _ESTimeCleared:
			return ESTimeCleared;
		case _ESTriggered:
			return ESTriggered;
		case _ESFailedTrigger:
			return ESFailedTrigger;
		default:
			throw new org.omg.CORBA.BAD_PARAM();
		}
	}

	protected EventStatus (int value)
	{
		__value = value;
	}

	@Override
	public String toString ()
	{
		switch(__value)
		{
		case _ESTimeSet:
			return "ESTimeSet";
		case _ESTimeCleared:
			return "ESTimeCleared";
		case _ESTriggered:
			return "ESTriggered";
		case _ESFailedTrigger:
			return "ESFailedTrigger";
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

		if (o instanceof EventStatus)
		{
			// Comparing codes rather than identity keeps instances built through the protected
			// constructor equal to the shared constants.
			return this.__value == ((EventStatus)o).__value;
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
    int result = 2051406411;
    // The result depends only on the code, which keeps it consistent with equals.
    result = prime * result + __value;
    return result;
  }
} // enum EventStatus
