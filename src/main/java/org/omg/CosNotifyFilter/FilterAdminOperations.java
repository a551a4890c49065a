/*
 * Filters added to a FilterAdmin get int ids; remove_filter and get_filter throw FilterNotFound
 * when an id is unknown.
 */
package org.omg.CosNotifyFilter;


/**
 * Generated from IDL interface "FilterAdmin".
 */

public interface FilterAdminOperations
{
	/* constants */
	/* operations  */
	int add_filter(org.omg.CosNotifyFilter.Filter new_filter);
	void remove_filter(int filter) throws org.omg.CosNotifyFilter.FilterNotFound;
	org.omg.CosNotifyFilter.Filter get_filter(int filter) throws org.omg.CosNotifyFilter.FilterNotFound;
	int[] get_all_filters();
	void remove_all_filters();
}
