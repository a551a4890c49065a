package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "NotifyPublish".
 */

public interface NotifyPublishOperations
{
	/* constants */
	/* operations  */
	void offer_change(org.omg.CosNotification.EventType[] added, org.omg.CosNotification.EventType[] removed) throws org.omg.CosNotifyComm.InvalidEventType;
}
