/*
 * Remote reference type for Resource, joining the ORB-specific object interface with its
 * operations.
 */
package org.omg.CosTransactions;

public interface Resource extends com.mivotro.vbroker.CORBA.Object,
		ResourceOperations, org.omg.CORBA.portable.IDLEntity {
}
