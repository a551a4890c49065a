/*
 * Declares the operations an EventChannelFactory servant or stub must offer. Three of the four
 * return an EventChannel, two of them looked up or created by name, and only create_by_name and
 * destroy declare checked exceptions.
 */
package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "EventChannelFactory".
 */

public interface EventChannelFactoryOperations
{
	/* constants */
	/* operations  */
	org.omg.CosEventChannelAdmin.EventChannel create();
	org.omg.CosEventChannelAdmin.EventChannel create_by_name(java.lang.String name) throws org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists;
	org.omg.CosEventChannelAdmin.EventChannel lookup_by_name(java.lang.String name);
	void destroy() throws org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExist;
}
