/*
 * Models an IDL enum with two shared instances, UNDEFINED for 0 and CONN_EVENT_TYPE for 1.
 * from_int maps an int to the matching shared instance, and toString gives its name. Any other int
 * raises BAD_PARAM in both. Equality and hashing use only the int value.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

/**
 * Definitions for the possible type of events.
 */
public final class EventType implements IDLEntity {
	
	private static final long serialVersionUID = 1L;
	
	private int __value;
	public static final int _UNDEFINED = 0;
	public static final int _CONN_EVENT_TYPE = 1;
	public static final EventType UNDEFINED = new EventType(_UNDEFINED);
	public static final EventType CONN_EVENT_TYPE =
		new EventType(_CONN_EVENT_TYPE);

	/**
	 * The constructor is protected, so a subclass could hold a value other than 0 or 1. toString
	 * would throw BAD_PARAM for such an instance.
	 */
	protected EventType(int value) {
		__value = value;
	}

	public int value() {
		return __value;
	}

	public static EventType from_int(int value) {
		switch (value) {
			case _UNDEFINED :
				return UNDEFINED;
			case _CONN_EVENT_TYPE :
				return CONN_EVENT_TYPE;
			default :
				throw new BAD_PARAM();
		}
	}

	public java.lang.String toString() {
		switch (__value) {
			case _UNDEFINED :
				return "UNDEFINED";
			case _CONN_EVENT_TYPE :
				return "CONN_EVENT_TYPE";
		}
		throw new BAD_PARAM();
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (o instanceof EventType) {
			EventType _u = (EventType) o;
			// Instances are compared by int value, so two distinct objects holding the same value
			// are equal.
			return this.__value == _u.__value;
		}
		return false;
	}

	public int hashCode() {
		// For example, CONN_EVENT_TYPE hashes to 31 * 1304761827 + 1, computed in wrapping int
		// arithmetic.
		int h = 1304761827;
		h = (31 * h) + this.value();
		return h;
	}
}
