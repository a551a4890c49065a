package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "EventChannel".
 */

public interface EventChannelOperations
{
	/* constants */
	/* operations  */
	org.omg.CosEventChannelAdmin.ConsumerAdmin for_consumers();
	org.omg.CosEventChannelAdmin.SupplierAdmin for_suppliers();
	/**
	 * Declares no checked exceptions, unlike EventChannelFactoryOperations.destroy with
	 * ChannelsExist.
	 */
	void destroy();
}
