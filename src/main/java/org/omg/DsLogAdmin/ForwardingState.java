/*
 * Defines two shared constant instances for the wire integers 0 and 1. The class is final and its
 * constructor is protected, so from_int is the public way back from an integer, and it throws
 * BAD_PARAM for any other number.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public final class ForwardingState implements IDLEntity {

	private static final long serialVersionUID = 1L;

	private int __value;

	public static final int _on = 0;

	public static final int _off = 1;

	public static final ForwardingState on = new ForwardingState(_on);

	public static final ForwardingState off = new ForwardingState(_off);

	protected ForwardingState(int i) {
		__value = i;
	}

	public int value() {
		return __value;
	}

	/**
	 * Returns one of the two shared constants and never a new object, so callers may compare
	 * results with ==. For example, 1 gives off and 2 throws BAD_PARAM.
	 */
	public static ForwardingState from_int(int i) {
		switch (i) {
		case _on:
			return on;
		case _off:
			return off;
		default:
			throw new BAD_PARAM();
		}
	}
}
