/*
 * Adds nothing, so OTSControl's only declared operations are enable and disable.
 */
package com.valrovio.VISAdmin;

public interface OTSControlOperations extends com.valrovio.VISAdmin.ControlOperations
{
}
