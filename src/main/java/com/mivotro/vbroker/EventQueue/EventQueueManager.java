package com.mivotro.vbroker.EventQueue;

/**
 * local interface EventQueueManager : interceptor::InterceptorManager, the "EventQueue" manager
 * that keeps the listeners of each event type.
 */
public interface EventQueueManager extends EventQueueManagerOperations, com.mivotro.vbroker.interceptor.InterceptorManager, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
