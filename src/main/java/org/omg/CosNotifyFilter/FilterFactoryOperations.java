package org.omg.CosNotifyFilter;


/**
 * Generated from IDL interface "FilterFactory", with only the operations that the project calls:
 * none, as a FilterFactory is only handed on by reference.
 */

public interface FilterFactoryOperations
{
}
