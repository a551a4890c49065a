package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "SequencePushSupplier".
 */

public interface SequencePushSupplierOperations
	extends org.omg.CosNotifyComm.NotifySubscribeOperations
{
	/* constants */
	/* operations  */
	void disconnect_sequence_push_supplier();
}
