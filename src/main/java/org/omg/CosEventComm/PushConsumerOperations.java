package org.omg.CosEventComm;


/**
 * Generated from IDL interface "PushConsumer".
 */

public interface PushConsumerOperations
{
	/* constants */
	/* operations  */
	void push(org.omg.CORBA.Any data) throws org.omg.CosEventComm.Disconnected;
	/**
	 * Declares no user exception; only push can raise Disconnected.
	 */
	void disconnect_push_consumer();
}
