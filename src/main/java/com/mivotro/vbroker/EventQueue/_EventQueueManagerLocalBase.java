/*
 * Abstract base for local EventQueueManager implementations. _ids lists EventQueueManager's
 * repository ID, then InterceptorManager's, as a copy that callers may change freely.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.LocalObject;

public abstract class _EventQueueManagerLocalBase extends LocalObject implements EventQueueManager {
	private String[] _type_ids;

	public _EventQueueManagerLocalBase() {
		_type_ids =
			new String[] {
				"IDL:mivotro.com/EventQueue/EventQueueManager:1.0",
				"IDL:mivotro.com/interceptor/InterceptorManager:1.0" };
	}

	public String[] _ids() {
		return _type_ids.clone();
	}
}
