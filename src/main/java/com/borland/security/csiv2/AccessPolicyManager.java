package com.borland.security.csiv2;

import org.omg.PortableServer.Servant;

/**
 * The abstract interface IDL:borland.com/csiv2/AccessPolicyManager:1.0: the access policy of the
 * objects of one authorization domain.
 */
public interface AccessPolicyManager extends org.omg.CORBA.portable.IDLEntity {

    String domain();

    /**
     * Looks up the policy for one object by its servant, adapter id and object id.
     */
    ObjectAccessPolicy getAccessPolicy(Servant servant, byte[] adapterId, byte[] objectId);
}
