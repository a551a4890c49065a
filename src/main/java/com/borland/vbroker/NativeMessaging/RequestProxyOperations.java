/*
 * Operations on one request proxy: its properties and receiver, polling its requests by count
 * without a group name, destroying one request by its tag, and destroying the proxy itself.
 */
package com.borland.vbroker.NativeMessaging;


/**
 * Generated from IDL interface "RequestProxy".
 */

public interface RequestProxyOperations
{
	/* constants */
	/* operations  */
	org.omg.CORBA.NameValuePair[] properties();
	org.omg.CORBA.Object the_receiver();
	byte[][] poll(int max_requests, boolean wait_for_all) throws com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
	void destroy_request(byte[] tag) throws com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
	void destroy(boolean flag);
}
