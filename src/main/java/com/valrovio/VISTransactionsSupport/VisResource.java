/*
 * Joins the VisResource operations with the standard CosTransactions Resource object type and the
 * IDLEntity marker.
 */
package com.valrovio.VISTransactionsSupport;

public interface VisResource extends VisResourceOperations,
                                     org.omg.CosTransactions.Resource,
                                     org.omg.CORBA.portable.IDLEntity
{
} // interface VisResource
