package com.mivotro.vbroker.EventQueue;

/**
 * local interface EventListener: the base of the listeners an EventQueueManager calls.
 */
public interface EventListener extends EventListenerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
