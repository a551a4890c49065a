/*
 * Declares no operations, so Audit servants have nothing to implement.
 */
package com.valrovio.VISAdmin;

public interface AuditOperations
{
}
