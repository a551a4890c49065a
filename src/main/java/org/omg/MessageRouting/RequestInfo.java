/*
 * Plain data record for one routed request. It holds the routers already visited and still to
 * visit, the target object and the index of its profile, where the reply goes, the chosen QoS
 * policy values and the request message itself.
 */
package org.omg.MessageRouting;

/**
 * Generated from IDL struct "RequestInfo".
 */

public final class RequestInfo
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public RequestInfo(){}
	public org.omg.MessageRouting.Router[] visited;
	public org.omg.MessageRouting.Router[] to_visit;
	public org.omg.CORBA.Object target;
	public short profile_index;
	public org.omg.MessageRouting.ReplyDestination reply_destination;
	public org.omg.Messaging.PolicyValue[] selected_qos;
	public org.omg.MessageRouting.RequestMessage payload;
	/**
	 * Stores each argument by reference, so the arrays stay shared with the caller. The
	 * no-argument constructor instead leaves every field null or zero.
	 */
	public RequestInfo(org.omg.MessageRouting.Router[] visited, org.omg.MessageRouting.Router[] to_visit, org.omg.CORBA.Object target, short profile_index, org.omg.MessageRouting.ReplyDestination reply_destination, org.omg.Messaging.PolicyValue[] selected_qos, org.omg.MessageRouting.RequestMessage payload)
	{
		this.visited = visited;
		this.to_visit = to_visit;
		this.target = target;
		this.profile_index = profile_index;
		this.reply_destination = reply_destination;
		this.selected_qos = selected_qos;
		this.payload = payload;
	}
}
