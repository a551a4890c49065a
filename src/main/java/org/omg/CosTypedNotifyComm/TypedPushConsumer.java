package org.omg.CosTypedNotifyComm;

/**
 * Generated from IDL interface "TypedPushConsumer".
 */

public interface TypedPushConsumer
	extends TypedPushConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosTypedEventComm.TypedPushConsumer, org.omg.CosNotifyComm.NotifyPublish
{
}
