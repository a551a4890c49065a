/*
 * Adds two cluster operations to the standard NamingContextExt operations; both take a full name,
 * declare NotFound, CannotProceed and InvalidName, and are dispatched by
 * NamingContextExtExtendedPOA.
 */
package com.mivotro.vbroker.CosNamingExt;

/**
 * Operations of NamingContextExtExtended: those of NamingContextExt and the two cluster
 * operations.
 */
public interface NamingContextExtExtendedOperations extends org.omg.CosNaming.NamingContextExtOperations
{
	public void unbind_from_cluster(org.omg.CosNaming.NameComponent[] n, org.omg.CORBA.Object obj) throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName;

	/**
	 * obj is an out parameter, and the skeleton sends its value after the boolean result.
	 */
	public boolean is_ncluster_type(org.omg.CosNaming.NameComponent[] n, org.omg.CORBA.ObjectHolder obj) throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName;
}
