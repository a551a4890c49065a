package com.mivotro.vbroker.CosNamingExt;

/**
 * Object reference type of the ExtendedNamingContextFactory interface.
 */
public interface ExtendedNamingContextFactory extends ExtendedNamingContextFactoryOperations, NamingContextFactory, org.omg.CORBA.portable.IDLEntity
{
}
