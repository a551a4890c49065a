/*
 * Abstract base for local ConnEventListener implementations. _ids gives this interface's
 * repository ID, then EventListener's, as a copy so callers cannot change the stored list.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.LocalObject;

public abstract class _ConnEventListenerLocalBase extends LocalObject implements ConnEventListener {
	private String[] _type_ids;

	public _ConnEventListenerLocalBase() {
		_type_ids =
			new String[] {
				"IDL:mivotro.com/EventQueue/ConnEventListener:1.0",
				"IDL:mivotro.com/EventQueue/EventListener:1.0" };
	}

	public String[] _ids() {
		return _type_ids.clone();
	}
}
