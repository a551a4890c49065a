package org.omg.CosTypedEventComm;


/**
 * Generated from IDL interface "TypedPushConsumer".
 */

public interface TypedPushConsumerOperations
	extends org.omg.CosEventComm.PushConsumerOperations
{
	/* constants */
	/* operations  */
	org.omg.CORBA.Object get_typed_consumer();
}
