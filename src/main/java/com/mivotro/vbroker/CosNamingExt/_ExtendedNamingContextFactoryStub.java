/*
 * Client proxy for ExtendedNamingContextFactory that adds root_context to the factory operations
 * it inherits.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.portable.InputStream;

/**
 * Client stub for ExtendedNamingContextFactory: the inherited operations go through the base stub.
 */
public class _ExtendedNamingContextFactoryStub extends _NamingContextFactoryStub implements ExtendedNamingContextFactory
{
	private static final long serialVersionUID = 1L;

	/**
	 * Both ids are listed, so a local check against the base NamingContextFactory id also matches.
	 */
	private static String[] __ids = {
		"IDL:omg.org/CosNaming/ExtendedNamingContextFactory:1.0",
		"IDL:omg.org/CosNaming/NamingContextFactory:1.0"
	};
	public String[] _ids() { return __ids; }

	public org.omg.CosNaming.NamingContextExt root_context()
	{
		// A null argument makes _call write no string; the reply is released even if unmarshalling
		// it fails.
		InputStream _is = _call("root_context", null);
		try {
			return org.omg.CosNaming.NamingContextExtHelper.read(_is);
		} finally {
			_releaseReply(_is);
		}
	}
}
