/*
 * Plain data holder for an object-deletion event: a 32-bit id and a 64-bit time, both as public
 * fields.
 */
package org.omg.DsLogNotification;

/**
 *	IDL struct "ObjectDeletion".
 */

public final class ObjectDeletion
        implements org.omg.CORBA.portable.IDLEntity
{
	private static final long serialVersionUID = 1L;
	public  int id;
	public  long time;
	public ObjectDeletion ()
	{
	}
	public ObjectDeletion (
		int id,
		long time)
	{
		this.id = id;
		this.time = time;
	}
}
