package org.omg.CosEventComm;

/**
 * Generated from IDL interface "PushConsumer".
 */

public interface PushConsumer
	extends PushConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
