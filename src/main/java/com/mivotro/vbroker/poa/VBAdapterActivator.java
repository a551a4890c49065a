package com.mivotro.vbroker.poa;

import org.omg.PortableServer.POA;
import org.omg.PortableServer._AdapterActivatorLocalBase;

/**
 * The adapter activator of the root POA that has no parent ("v"): a child it is asked for is made
 * with the parent's manager and the default policies.
 */
class VBAdapterActivator extends _AdapterActivatorLocalBase {
    public boolean unknown_adapter(POA parent, String name) {
        try {
            // A null policy list gives the child the default policies. Any exception from
            // create_POA is turned into false, so the request for the adapter fails.
            parent.create_POA(name, parent.the_POAManager(), null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
