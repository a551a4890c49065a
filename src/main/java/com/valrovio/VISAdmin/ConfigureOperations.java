/*
 * Declares no operations, so ConfigurePOA and ConfigurePOATie have nothing to implement.
 */
package com.valrovio.VISAdmin;

public interface ConfigureOperations
{
}
