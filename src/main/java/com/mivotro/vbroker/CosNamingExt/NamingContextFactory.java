package com.mivotro.vbroker.CosNamingExt;

/**
 * Object reference type of the NamingContextFactory interface.
 */
public interface NamingContextFactory extends NamingContextFactoryOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
