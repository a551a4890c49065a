/*
 * Declares no operations; subinterfaces such as ConnEventListenerOperations add the callbacks.
 */
package com.mivotro.vbroker.EventQueue;

public interface EventListenerOperations
{
}
