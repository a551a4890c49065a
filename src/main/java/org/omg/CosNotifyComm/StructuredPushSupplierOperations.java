package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "StructuredPushSupplier".
 */

public interface StructuredPushSupplierOperations
	extends org.omg.CosNotifyComm.NotifySubscribeOperations
{
	/* constants */
	/* operations  */
	void disconnect_structured_push_supplier();
}
