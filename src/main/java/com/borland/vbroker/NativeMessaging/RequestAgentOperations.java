/*
 * create_request takes a RequestDesc and returns a reference, poll returns byte-array tags for a
 * named polling group, and destroy_request takes the request's proxy reference; each declares one
 * user exception.
 */
package com.borland.vbroker.NativeMessaging;


/**
 * Generated from IDL interface "RequestAgent".
 */

public interface RequestAgentOperations
{
	/* constants */
	/* operations  */
	org.omg.CORBA.Object create_request(com.borland.vbroker.NativeMessaging.RequestDesc request_desc) throws com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag;
	byte[][] poll(java.lang.String polling_group, int max_requests, boolean wait_for_all) throws com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
	void destroy_request(org.omg.CORBA.Object request_proxy) throws com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
}
