package com.mivotro.vbroker.CosNamingExt;

/**
 * Object reference type of the NamingContextExtExtended interface.
 */
public interface NamingContextExtExtended extends NamingContextExtExtendedOperations, org.omg.CosNaming.NamingContextExt, org.omg.CORBA.portable.IDLEntity
{
}
