/*
 * Base class for local CodecFactory implementations; _ids returns a copy of its single repository
 * id.
 */
package org.omg.IOP;

public abstract class _CodecFactoryLocalBase
	extends org.omg.CORBA.LocalObject
		implements org.omg.IOP.CodecFactory
{
	private String[] _type_ids =
	{
		"IDL:omg.org/IOP_STD/CodecFactory:1.0"
	};
	public String [] _ids() { return _type_ids.clone(); }
}
