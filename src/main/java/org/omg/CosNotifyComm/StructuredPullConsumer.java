package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "StructuredPullConsumer".
 */

public interface StructuredPullConsumer
	extends StructuredPullConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyComm.NotifyPublish
{
}
