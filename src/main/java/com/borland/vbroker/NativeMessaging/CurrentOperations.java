package com.borland.vbroker.NativeMessaging;

/**
 * What a client thread tells the request agent about its next calls (tag, cookie, how long to
 * wait for the reply) and what it learns from their replies (the poller to fetch a deferred reply
 * from, the name of the replier).
 */
public interface CurrentOperations
{
	byte[] request_tag();
	void request_tag(byte[] arg);
	byte[] the_cookie();
	void the_cookie(byte[] arg);
	/**
	 * Sent with every call on a request proxy or poller, read at the moment of sending.
	 */
	int wait_timeout();
	void wait_timeout(int arg);
	/**
	 * No setters here; both values are filled in from reply contexts.
	 */
	org.omg.CORBA.Object the_poller();
	String replier_name();
}
