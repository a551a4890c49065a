/*
 * Client-side proxy for TypedPullSupplier references. The typed pull operations come from the
 * CosTypedEventComm stub it extends. subscription_change is forwarded to a separate
 * NotifySubscribe stub. _set_delegate gives both stubs the same delegate, so it must run before
 * subscription_change is called.
 */
package org.omg.CosTypedNotifyComm;

import org.omg.CosNotification.EventType;
import org.omg.CosNotifyComm.NotifySubscribe;

public class _TypedPullSupplierStub extends
		org.omg.CosTypedEventComm._TypedPullSupplierStub implements
		org.omg.CosTypedNotifyComm.TypedPullSupplier {

	private static final long serialVersionUID = 1L;
	public static final Class<?> _opsClass = TypedPullSupplierOperations.class;

	/**
	 * Returned by _ids, and identical in content and order to the skeleton's list.
	 */
	private static String[] __ids = {
			"IDL:omg.org/CosTypedNotifyComm/TypedPullSupplier:1.0",
			"IDL:omg.org/CosTypedEventComm/TypedPullSupplier:1.0",
			"IDL:omg.org/CosEventComm/PullSupplier:1.0",
			"IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0" };

	public String[] _ids() {
		return __ids;
	}

	public void _set_delegate(org.omg.CORBA.portable.Delegate d) {
		super._set_delegate(d);
		// Each new delegate replaces the inner stub, so the inner stub never keeps an old
		// delegate.
		this.__org_omg_CosNotifyComm_NotifySubscribe = new org.omg.CosNotifyComm._NotifySubscribeStub();
		((org.omg.CORBA.portable.ObjectImpl) this.__org_omg_CosNotifyComm_NotifySubscribe)
				._set_delegate(d);

	}

	/**
	 * Null until _set_delegate runs. Calling subscription_change before then throws
	 * NullPointerException.
	 */
	public NotifySubscribe __org_omg_CosNotifyComm_NotifySubscribe;

	public void subscription_change(EventType[] added, EventType[] removed)
			throws org.omg.CosNotifyComm.InvalidEventType {
		__org_omg_CosNotifyComm_NotifySubscribe.subscription_change(added,
				removed);
	}

}
