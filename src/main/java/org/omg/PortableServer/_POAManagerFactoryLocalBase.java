package org.omg.PortableServer;

import org.omg.CORBA.LocalObject;

/*
This information is extracted from the PortableServer module of OMG's IDL
*/

public abstract class _POAManagerFactoryLocalBase
    extends LocalObject
    implements org.omg.PortableServer.POAManagerFactory {

    private String _type_ids[] = {
        "IDL:omg.org/PortableServer/POAManagerFactory:1.0"
    };

    /**
     *   Get the array of Repository IDs representing
     *   the PERMANENT interfaces supported by this ObjectImpl.
     *   @return the type IDs of the permanent interfaces supported 
     *   by this local object.
     */
    public String[] _ids() {
        // A clone is returned, so callers cannot alter the instance's id list.
        return _type_ids.clone();
    }

} // End of file.
