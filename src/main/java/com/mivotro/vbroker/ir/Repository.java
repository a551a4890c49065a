/*
 * Declares the extended repository type, a standard CORBA repository that also hands out an admin
 * object.
 */
package com.mivotro.vbroker.ir;

public interface Repository extends RepositoryOperations, org.omg.CORBA.Repository, org.omg.CORBA.portable.IDLEntity {
}
