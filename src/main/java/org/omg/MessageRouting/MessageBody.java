package org.omg.MessageRouting;

/**
 * Generated from IDL struct "MessageBody".
 */

public final class MessageBody
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public MessageBody(){}
	public byte[] body;
	/**
	 * Records the byte order body was encoded in; the bytes themselves are kept unchanged.
	 */
	public boolean byte_order;
	public MessageBody(byte[] body, boolean byte_order)
	{
		this.body = body;
		this.byte_order = byte_order;
	}
}
