/*
 * Data record mirroring a GIOP request message so it can be routed. It holds the protocol version,
 * service contexts, response flags, reserved bytes, object key, operation name and body.
 */
package org.omg.MessageRouting;

/**
 * Generated from IDL struct "RequestMessage".
 */

public final class RequestMessage
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public RequestMessage(){}
	public com.mivotro.vbroker.GIOP.Version giop_version;
	public org.omg.IOP.ServiceContext[] service_contexts;
	public byte response_flags;
	public byte[] reserved;
	public byte[] object_key;
	/**
	 * Starts as the empty string, so a message built with the no-argument constructor has a
	 * non-null operation while every other reference field is null.
	 */
	public java.lang.String operation = "";
	public org.omg.MessageRouting.MessageBody body;
	public RequestMessage(com.mivotro.vbroker.GIOP.Version giop_version, org.omg.IOP.ServiceContext[] service_contexts, byte response_flags, byte[] reserved, byte[] object_key, java.lang.String operation, org.omg.MessageRouting.MessageBody body)
	{
		this.giop_version = giop_version;
		this.service_contexts = service_contexts;
		this.response_flags = response_flags;
		this.reserved = reserved;
		this.object_key = object_key;
		this.operation = operation;
		this.body = body;
	}
}
