/*
 * Remote reference type for RecoveryCoordinator, joining the ORB-specific object interface with
 * its operations.
 */
package org.omg.CosTransactions;

public interface RecoveryCoordinator extends com.mivotro.vbroker.CORBA.Object, org.omg.CosTransactions.RecoveryCoordinatorOperations, org.omg.CORBA.portable.IDLEntity {
}
