/*
 * Declares POAManagerFactory as a local IDL interface whose operations come from
 * POAManagerFactoryOperations.
 */
package org.omg.PortableServer;

import org.omg.CORBA.LocalInterface;
import org.omg.CORBA.portable.IDLEntity;

public abstract interface POAManagerFactory extends LocalInterface, POAManagerFactoryOperations, IDLEntity
{
}
