package org.omg.CosTypedEventChannelAdmin;


/**
 * Generated from IDL interface "TypedEventChannel".
 */

public interface TypedEventChannelOperations
{
	/* constants */
	/* operations  */
	org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin for_consumers();
	org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin for_suppliers();
	/**
	 * Has no result, so the skeleton sends an empty reply after it returns.
	 */
	void destroy();
}
