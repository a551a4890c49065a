/*
 * Stub for ServantManager with no operations of its own; it only reports the ServantManager
 * repository id from _ids and exposes the operations class.
 */
package org.omg.PortableServer;

import org.omg.CORBA.portable.ObjectImpl;

/** 
 *  Stub for the ServantManager interface.
 *
 *
 */

public class _ServantManagerStub extends ObjectImpl
                                        implements org.omg.PortableServer.ServantManager {
    public static final Class _opsClass = org.omg.PortableServer.ServantManagerOperations.class;
    private static String[] __ids = {
                "IDL:omg.org/PortableServer/ServantManager:1.0"
                };

    public String[] _ids() {
        return __ids;
    }

}

//End of file.
