/*
 * Operations for pulling arrays of structured events, at most max_number per call, through a plain
 * call or a try variant, and for disconnecting the supplier.
 */
package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "SequencePullSupplier".
 */

public interface SequencePullSupplierOperations
	extends org.omg.CosNotifyComm.NotifySubscribeOperations
{
	/* constants */
	/* operations  */
	org.omg.CosNotification.StructuredEvent[] pull_structured_events(int max_number) throws org.omg.CosEventComm.Disconnected;
	/**
	 * The BooleanHolder carries an out value back to the caller alongside the returned array.
	 */
	org.omg.CosNotification.StructuredEvent[] try_pull_structured_events(int max_number, org.omg.CORBA.BooleanHolder has_event) throws org.omg.CosEventComm.Disconnected;
	void disconnect_sequence_pull_supplier();
}
