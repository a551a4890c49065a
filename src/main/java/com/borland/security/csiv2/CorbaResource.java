/*
 * Describes one CORBA operation on one target object for access checks, holding the servant,
 * adapter and object ids, interface id and operation exactly as given.
 */
package com.borland.security.csiv2;

import com.borland.security.spi.Resource;

import org.omg.PortableServer.Servant;

public class CorbaResource implements Resource {
    private Servant _servant;
    private byte[] _adapter_id;
    private byte[] _object_id;
    private String _id;
    private String _operation;

    public CorbaResource(Servant servant, byte[] adapter_id, byte[] object_id, String id,
            String operation) {
        _servant = servant;
        // The id arrays are stored and returned by reference, so a caller's later changes to them
        // show through here.
        _adapter_id = adapter_id;
        _object_id = object_id;
        _id = id;
        _operation = operation;
    }

    /**
     * toString uses the CORBA prefix and colons, while getName joins id and operation with one
     * backslash, as in IDL:Bank/Account:1.0\deposit.
     */
    public String toString() {
        return "CORBA:" + _id + ":" + _operation;
    }

    public String getName() {
        return _id + "\\" + _operation;
    }

    public Servant getServant() {
        return _servant;
    }

    public String operation() {
        return _operation;
    }

    public byte[] adapter_id() {
        return _adapter_id;
    }

    public byte[] object_id() {
        return _object_id;
    }
}
