/*
 * Adds no operations; every operation comes from SecurityOperations.
 */
package com.valrovio.VISAdmin;

public interface AccessorOperations
	extends SecurityOperations
{
}
