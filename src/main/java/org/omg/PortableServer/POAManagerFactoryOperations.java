/*
 * Declares a factory that creates POA managers under string ids, finds one by id, and lists them
 * all.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.PortableServer.POAManagerFactoryPackage.ManagerAlreadyExists;

public interface POAManagerFactoryOperations {
    POAManager find(String id);

    POAManager[] list();

    POAManager create_POAManager(String id, Policy[] policies) throws ManagerAlreadyExists,
            PolicyError;
}
