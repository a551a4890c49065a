/*
 * Lists the calls a container answers: property access, named operations, child containers, and
 * storage with persist and restore.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.*;

/**
 * ContainerImpl implements these on the servant side and _ContainerStub on the client side, so
 * callers use the same calls either way.
 */
public interface ContainerOperations
{
  public String[] list_all_properties();

  public Property[] get_all_properties();

  public Property get_property(String name) throws NameInvalid;

  public void add_property(Property prop) throws NameAlreadyPresent, NameInvalid, ValueInvalid;

  public void set_property(String name, org.omg.CORBA.Any value) throws NameInvalid, ValueInvalid, ValueNotSettable;

  public void set_properties(Property[] props) throws NameInvalid, ValueInvalid, ValueNotSettable;

  public String[] get_value_chain(String name) throws NameInvalid;

  public void persist_properties(boolean sharedFile) throws StorageException;

  public void restore_properties(boolean sharedFile) throws StorageException;

  public String[] list_all_operations();

  public Operation[] get_all_operations();

  public Operation get_operation(String name) throws NameInvalid;

  public org.omg.CORBA.Any do_operation(Operation op) throws NameInvalid, ValueInvalid, OperationFailed;

  public String[] list_all_containers();

  public NamedContainer[] get_all_containers();

  public NamedContainer get_container(String name) throws NameInvalid;

  public void add_container(NamedContainer container) throws NameAlreadyPresent, ValueInvalid;

  public void set_container(String name, Container container) throws NameInvalid, ValueInvalid, ValueNotSettable;

  /**
   * In ContainerImpl, freeOldStorage decides whether the replaced storage is closed; children
   * always get false.
   */
  public void set_storage(Storage storage, boolean freeOldStorage);

  public Storage get_storage();

  public VersionInfo version();

  public Property[] get_changed_properties();
}
