/*
 * Models the four-value TimeComparison enumeration as a class with one shared instance per value:
 * TCEqualTo 0, TCLessThan 1, TCGreaterThan 2 and TCIndeterminate 3. Because from_int and
 * readResolve return those shared instances, values can be compared with ==.
 */
package org.omg.CosTime;
/**
 * Generated from IDL enum "TimeComparison".
 */

public final class TimeComparison
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * The constructor overwrites this with the value passed in.
	 */
	private int value = -1;
	public static final int _TCEqualTo = 0;
	public static final TimeComparison TCEqualTo = new TimeComparison(_TCEqualTo);
	public static final int _TCLessThan = 1;
	public static final TimeComparison TCLessThan = new TimeComparison(_TCLessThan);
	public static final int _TCGreaterThan = 2;
	public static final TimeComparison TCGreaterThan = new TimeComparison(_TCGreaterThan);
	public static final int _TCIndeterminate = 3;
	public static final TimeComparison TCIndeterminate = new TimeComparison(_TCIndeterminate);
	public int value()
	{
		return value;
	}
	public static TimeComparison from_int(int value)
	{
		// For example, 1 gives TCLessThan, and anything outside 0 to 3 gives BAD_PARAM.
		switch (value) {
			case _TCEqualTo: return TCEqualTo;
			case _TCLessThan: return TCLessThan;
			case _TCGreaterThan: return TCGreaterThan;
			case _TCIndeterminate: return TCIndeterminate;
			default: throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	public String toString()
	{
		switch (value) {
			case _TCEqualTo: return "TCEqualTo";
			case _TCLessThan: return "TCLessThan";
			case _TCGreaterThan: return "TCGreaterThan";
			case _TCIndeterminate: return "TCIndeterminate";
			default: throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	protected TimeComparison(int i)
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
		// After Java deserialization, the copy is replaced by the shared constant with the same
		// value, or BAD_PARAM is thrown if the value is out of range.
		return from_int(value());
	}
}
