/*
 * Holds two short bit masks, one for what a target supports and one for what it requires, with
 * getters and setters for each. toString formats both masks through the static prettyPrint.
 */
package com.borland.security.csiv2;

public class MechanismImpl implements Mechanism
{
	/**
	 * Each mask is read bit by bit in prettyPrint, using the bit values tested there.
	 */
	private short _supports, _requires;


	protected MechanismImpl(short supports, short requires) {
		_supports = supports;
		_requires = requires;
	}

	public short target_requires() {
		return _requires;
}


	public void target_requires(short req) {
		_requires = req;
}


	public short target_supports() {
		return _supports;
}


	public void target_supports(short supports) {
		_supports = supports;
	}


	public java.lang.String toString()
	{
		StringBuffer out = new StringBuffer();

		out.append("supports :(");
		out = prettyPrint(_supports, out);
		out.append(")");

		out.append("\nrequires :(");
		out = prettyPrint(_requires, out);
		out.append(")");

		return out.toString();
		}


	/**
	 * Tests bits in a fixed order and appends a label for each set bit; only CF has no " | "
	 * prefix, so 0x0406 prints "CF | IA | INT" while 0x0400 prints " | IA".
	 */
	public static StringBuffer prettyPrint(short feature, StringBuffer out) {
		if ((feature & 0x04) == 0x04)
			out.append("CF");
		if ((feature & 0x0800) == 0x0800)
			out.append(" | DBC");
		if ((feature & 0x10) == 0x10)
			out.append(" | DM");
		if ((feature & 0x08) == 0x08)
			out.append(" | DR");
		if ((feature & 0x40) == 0x40)
			out.append(" | ETC");
		if ((feature & 0x20) == 0x20)
			out.append(" | ETT");
		if ((feature & 0x0400) == 0x0400)
			out.append(" | IA");
		if((feature & 0x02) == 0x02)
			out.append(" | INT");

		return out;
}

	public String [] _truncatable_ids ()
	{
		String [] id = { MechanismHelper.id() };
		return id;
	}
}
