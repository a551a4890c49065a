package com.mivotro.vbroker.CosNamingExt;

/**
 * Operations of ExtendedNamingContextFactory: those of NamingContextFactory and root_context.
 */
public interface ExtendedNamingContextFactoryOperations extends NamingContextFactoryOperations
{
	/**
	 * Returns the root context as a NamingContextExt.
	 */
	public org.omg.CosNaming.NamingContextExt root_context();
}
