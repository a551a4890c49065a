/*
 * Declares no operations, so MonitorPOA has nothing it can dispatch.
 */
package com.valrovio.VISAdmin;

public interface MonitorOperations
{
}
