/*
 * Adds access to the admin interface on top of the standard repository operations.
 */
package com.mivotro.vbroker.ir;

public interface RepositoryOperations extends org.omg.CORBA.RepositoryOperations {
  public IRAdmin get_admin_interface();
}
