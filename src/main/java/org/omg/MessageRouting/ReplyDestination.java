/*
 * Data holder for where a routed reply goes: its disposition, the handler reference and the
 * repository ids of typed exception holders. Fields are public and unchecked here.
 */
package org.omg.MessageRouting;

import org.omg.Messaging.ReplyHandler;

public final class ReplyDestination implements org.omg.CORBA.portable.IDLEntity {
	private static final long serialVersionUID = 1L;

	public ReplyDestination() {
	}

	public ReplyDestination(ReplyDisposition _handler_type, ReplyHandler _handler,
			String[] _typed_excep_holder_repids) {
		handler_type = _handler_type;
		handler = _handler;
		typed_excep_holder_repids = _typed_excep_holder_repids;
	}

	public ReplyDisposition handler_type;

	public ReplyHandler handler;

	public String[] typed_excep_holder_repids;
}
