package com.borland.security.csiv2;

/**
 * The abstract interface IDL:borland.com/csiv2/ObjectAccessPolicy:1.0: the roles an operation of
 * an object requires, and the role it runs as.
 */
public interface ObjectAccessPolicy extends org.omg.CORBA.portable.IDLEntity {

    /**
     * The roles a caller must hold to invoke the named operation.
     */
    String[] getRequiredRoles(String operation);

    String getRunAsRole(String operation);
}
