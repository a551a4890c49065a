/*
 * Declares the Agent's queries for locations, objects, descriptors and repository ids, trigger
 * registration with a handler, and one boolean attribute.
 */
package com.mivotro.vbroker.ObjLocation;

public interface AgentOperations
{
  public String[] all_agent_locations() throws Fail;

  public org.omg.CORBA.Object[][] all_available() throws Fail;

  public Desc[][] all_available_descs() throws Fail;

  public org.omg.CORBA.Object[] all_instances(String instance) throws Fail;

  public Desc[] all_instances_descs(String id) throws Fail;

  public org.omg.CORBA.Object[] all_replica(String id, String instance) throws Fail;

  public Desc[] all_replica_descs(String id, String instance) throws Fail;

  public String[] all_repository_ids() throws Fail;

  public void reg_trigger(TriggerDesc desc, TriggerHandler handler) throws Fail;

  public void unreg_trigger(TriggerDesc desc, TriggerHandler handler) throws Fail;

  /**
   * Attribute getter and setter pair; unlike every other operation here, they declare no Fail.
   */
  public boolean willRefreshOADs();

  public void willRefreshOADs(boolean willRefreshOADs);
}
