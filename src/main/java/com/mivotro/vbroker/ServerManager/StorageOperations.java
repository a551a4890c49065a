/*
 * Calls on a property store: opened and closed around use, with properties read or written one at
 * a time or as a whole sequence.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.*;

public interface StorageOperations
{
  public void open() throws StorageException;

  public void close() throws StorageException;

  public Property[] read_properties() throws StorageException;

  public Property read_property(String name) throws StorageException, NameInvalid;

  public void write_properties(Property[] p) throws StorageException;

  public void write_property(Property p) throws StorageException;
}
