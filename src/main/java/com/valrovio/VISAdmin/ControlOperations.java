/*
 * Declares enable and disable, which OTSControlOperations also inherits.
 */
package com.valrovio.VISAdmin;

public interface ControlOperations
{
    void enable();
    void disable(com.valrovio.VISAdmin.ControlPackage.ShutdownMode s);
}
