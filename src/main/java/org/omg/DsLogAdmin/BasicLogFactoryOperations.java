/*
 * Declares two ways to make a BasicLog: create hands the new id back through an IntHolder, while
 * create_with_id takes the id from the caller.
 */
package org.omg.DsLogAdmin;

/**
 * Creates BasicLog objects.
 */
public interface BasicLogFactoryOperations extends LogMgrOperations
{
  org.omg.DsLogAdmin.BasicLog create(short full_action, long max_size, org.omg.CORBA.IntHolder id) throws org.omg.DsLogAdmin.InvalidLogFullAction;

  org.omg.DsLogAdmin.BasicLog create_with_id(int id, short full_action, long max_size) throws org.omg.DsLogAdmin.LogIdAlreadyExists, org.omg.DsLogAdmin.InvalidLogFullAction;
}
