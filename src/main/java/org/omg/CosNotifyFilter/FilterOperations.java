package org.omg.CosNotifyFilter;


/**
 * Generated from IDL interface "Filter", with only the operations that the project calls:
 * none, as a Filter is only handed on by reference.
 */

public interface FilterOperations
{
}
