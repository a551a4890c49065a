package org.omg.CosTypedNotifyChannelAdmin;

/**
 * Generated from IDL interface "TypedConsumerAdmin".
 */

public interface TypedConsumerAdmin
	extends TypedConsumerAdminOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.ConsumerAdmin, org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin
{
}
