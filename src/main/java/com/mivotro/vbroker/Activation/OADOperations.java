/*
 * Declares the operations of the activation daemon interface, which both the client stub and a
 * colocated servant implement: registering, changing and removing CreationImplDef entries keyed by
 * repository id and object name, querying their status, looking up objects with a wait time, and
 * reporting object activation and deactivation. The checked exceptions on each method are exactly
 * the user exceptions the stub rebuilds from a reply.
 */
package com.mivotro.vbroker.Activation;

public interface OADOperations
{
  public com.mivotro.vbroker.extension.CreationImplDef create_CreationImplDef();

  public org.omg.CORBA.Object reg_implementation(com.mivotro.vbroker.extension.CreationImplDef impl) throws DuplicateEntry, InvalidPath;

  public com.mivotro.vbroker.extension.CreationImplDef get_implementation(String repId, String object_name) throws NotRegistered;

  public void change_implementation(com.mivotro.vbroker.extension.CreationImplDef old_info, com.mivotro.vbroker.extension.CreationImplDef new_info) throws NotRegistered, InvalidPath, IsActive;

  /**
   * The getter and setter below share one name because together they map a single IDL attribute.
   */
  public boolean destroy_on_unregister();

  public void destroy_on_unregister(boolean destroy_on_unregister);

  public void unreg_implementation(String repId, String object_name) throws NotRegistered;

  public void unreg_interface(String repId) throws NotRegistered;

  public void unregister_all();

  public ImplementationStatus get_status(String repId, String object_name) throws NotRegistered;

  public ImplementationStatus[] get_status_interface(String repId) throws NotRegistered;

  public ImplementationStatus[] get_status_all();

  /**
   * wait_time is an int because IDL long is 32 bits; the stub sends it with write_long.
   */
  public org.omg.CORBA.Object lookup_interface(String repId, int wait_time) throws NotRegistered, FailedToExecute, NotResponding, Busy;

  public org.omg.CORBA.Object lookup_implementation(String repId, String object_name, int wait_time) throws NotRegistered, FailedToExecute, NotResponding, Busy;

  /**
   * activation_policy is likewise a 32-bit IDL long passed as an int.
   */
  public com.mivotro.vbroker.extension.CreationImplDef boa_activate_obj(org.omg.CORBA.Object obj, String repId, int activation_policy) throws NotRegistered;

  public void boa_deactivate_obj(org.omg.CORBA.Object obj, String repId, int activation_policy) throws NotRegistered;

  public String generated_command(com.mivotro.vbroker.extension.CreationImplDef impl);

  public String generated_environment(com.mivotro.vbroker.extension.CreationImplDef impl);
}
