/*
 * Enum-style type with two shared instances, TYPED (0) and UNTYPED (1); from_int maps a wire
 * integer back to one of them and throws BAD_PARAM for any other value.
 */
package org.omg.MessageRouting;

import org.omg.CORBA.BAD_PARAM;

public final class ReplyDisposition implements org.omg.CORBA.portable.IDLEntity {
	private static final long serialVersionUID = 1L;
	private int __value;

	protected ReplyDisposition(int value) {
		__value = value;
	}

	// The values:
	public static final int _TYPED = 0;

	public static final int _UNTYPED = 1;

	public static final ReplyDisposition TYPED = new ReplyDisposition(_TYPED);

	public static final ReplyDisposition UNTYPED = new ReplyDisposition(_UNTYPED);

	public int value() {
		return __value;
	}

	public static ReplyDisposition from_int(int v) {
		switch (v) {
			case 0:
				return TYPED;
			case 1:
				return UNTYPED;
			default:
				throw new BAD_PARAM();
		}
	}
}
