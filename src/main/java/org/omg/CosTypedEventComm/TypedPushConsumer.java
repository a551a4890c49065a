package org.omg.CosTypedEventComm;

/**
 * Generated from IDL interface "TypedPushConsumer".
 */

public interface TypedPushConsumer
	extends TypedPushConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosEventComm.PushConsumer
{
}
