/*
 * Operations for pulling one structured event per call, through a plain call or a try variant, and
 * for disconnecting the supplier.
 */
package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "StructuredPullSupplier".
 */

public interface StructuredPullSupplierOperations
	extends org.omg.CosNotifyComm.NotifySubscribeOperations
{
	/* constants */
	/* operations  */
	org.omg.CosNotification.StructuredEvent pull_structured_event() throws org.omg.CosEventComm.Disconnected;
	/**
	 * has_event is an out parameter whose value the callee sets.
	 */
	org.omg.CosNotification.StructuredEvent try_pull_structured_event(org.omg.CORBA.BooleanHolder has_event) throws org.omg.CosEventComm.Disconnected;
	void disconnect_structured_pull_supplier();
}
