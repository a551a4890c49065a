package org.omg.MessageRouting;


/**
 * Generated from IDL interface "Router".
 */

public interface RouterOperations
{
	/* constants */
	/* operations  */
	void send_request(org.omg.MessageRouting.RequestInfo req);
	/**
	 * Takes a whole batch of requests in one call.
	 */
	void send_multiple_requests(org.omg.MessageRouting.RequestInfo[] reqSeq);
}
