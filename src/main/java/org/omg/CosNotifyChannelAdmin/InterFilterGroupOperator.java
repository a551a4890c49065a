/*
 * Represents a two-valued IDL enum as a final class with one shared instance per value; from_int
 * and value map between the int wire form and those instances.
 */
package org.omg.CosNotifyChannelAdmin;
/**
 * Generated from IDL enum "InterFilterGroupOperator".
 */

public final class InterFilterGroupOperator
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at -1, but the constructor always overwrites it.
	 */
	private int value = -1;
	public static final int _AND_OP = 0;
	public static final InterFilterGroupOperator AND_OP = new InterFilterGroupOperator(_AND_OP);
	public static final int _OR_OP = 1;
	public static final InterFilterGroupOperator OR_OP = new InterFilterGroupOperator(_OR_OP);
	public int value()
	{
		return value;
	}
	public static InterFilterGroupOperator from_int(int value)
	{
		switch (value) {
			case _AND_OP: return AND_OP;
			case _OR_OP: return OR_OP;
			default: throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	public String toString()
	{
		switch (value) {
			case _AND_OP: return "AND_OP";
			case _OR_OP: return "OR_OP";
			default: throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	protected InterFilterGroupOperator(int i)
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
		// Swapping the deserialized copy for the shared constant keeps == comparisons with AND_OP
		// and OR_OP working.
		return from_int(value());
	}
}
