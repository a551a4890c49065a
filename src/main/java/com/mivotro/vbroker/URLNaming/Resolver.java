package com.mivotro.vbroker.URLNaming;

/**
 * Object reference type of the URLNaming::Resolver interface.
 */
public interface Resolver extends ResolverOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
