package org.omg.PortableServer.POAManagerFactoryPackage;

import org.omg.CORBA.UserException;

/*
This information is extracted from the PortableServer::POAManagerFactory module of OMG's IDL
*/

public final class ManagerAlreadyExists
    extends UserException {
    private static final long serialVersionUID = 1L;

    public ManagerAlreadyExists() {
        // The message is the repository id alone. With a reason it becomes the id, a space and the
        // reason.
        super(ManagerAlreadyExistsHelper.id());
    }

    public ManagerAlreadyExists(String reason) {
        super(ManagerAlreadyExistsHelper.id() + " " + reason);
    }
} // End of file.
