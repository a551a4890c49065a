/*
 * Abstract base for local EventListener implementations. _ids returns a fresh copy of its one
 * repository ID.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.LocalObject;

public abstract class _EventListenerLocalBase extends LocalObject implements EventListener {
	private String[] _type_ids;

	public _EventListenerLocalBase() {
		_type_ids = new String[] { "IDL:mivotro.com/EventQueue/EventListener:1.0" };
	}

	public String[] _ids() {
		return _type_ids.clone();
	}
}
