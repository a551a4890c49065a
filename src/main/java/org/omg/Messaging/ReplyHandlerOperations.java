package org.omg.Messaging;


/**
 * Generated from IDL interface "ReplyHandler".
 */

public interface ReplyHandlerOperations
{
}
