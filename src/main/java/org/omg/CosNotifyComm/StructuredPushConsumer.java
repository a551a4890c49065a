package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "StructuredPushConsumer".
 */

public interface StructuredPushConsumer
	extends StructuredPushConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyComm.NotifyPublish
{
}
