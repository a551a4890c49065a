/*
 * Declares what a cluster supports: naming-style bind, rebind, resolve, unbind, list and destroy,
 * which address members by a single NameComponent instead of a full name, plus select and
 * markSuspect.
 */
package com.mivotro.vbroker.CosNamingExt;

/**
 * Operations of the Cluster interface: a set of object references bound under names, one of which
 * select hands out according to the cluster's criterion.
 */
public interface ClusterOperations
{
	/**
	 * This is the only operation declaring Empty; it takes no name and declares none of the naming
	 * exceptions.
	 */
	public org.omg.CORBA.Object select() throws com.mivotro.vbroker.CosNamingExt.Empty;

	/**
	 * Bind declares AlreadyBound, which rebind does not.
	 */
	public void bind(org.omg.CosNaming.NameComponent n, org.omg.CORBA.Object obj) throws org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName, org.omg.CosNaming.NamingContextPackage.AlreadyBound;

	public void rebind(org.omg.CosNaming.NameComponent n, org.omg.CORBA.Object obj) throws org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName;

	public org.omg.CORBA.Object resolve(org.omg.CosNaming.NameComponent n) throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName;

	public void unbind(org.omg.CosNaming.NameComponent n) throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName;

	public void destroy() throws org.omg.CosNaming.NamingContextPackage.NotEmpty;

	/**
	 * It has the same shape as NamingContext.list, with bl and bi as out parameters.
	 */
	public void list(int how_many, org.omg.CosNaming.BindingListHolder bl, org.omg.CosNaming.BindingIteratorHolder bi);

	public void markSuspect(org.omg.CosNaming.NameComponent n);
}
