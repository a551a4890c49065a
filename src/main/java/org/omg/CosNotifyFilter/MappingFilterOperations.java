package org.omg.CosNotifyFilter;


/**
 * Generated from IDL interface "MappingFilter", with only the operations that the project calls:
 * none, as a MappingFilter is only handed on by reference.
 */

public interface MappingFilterOperations
{
}
