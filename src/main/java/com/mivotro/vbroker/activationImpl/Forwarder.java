package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.ImplementationStatus;
import com.mivotro.vbroker.Activation.State;
import com.mivotro.vbroker.extension.CreationImplDef;

/**
 * One registered implementation as the OAD holds it: it hands out the objects of the
 * implementation, starting its server when none is active, and keeps the status of each child.
 */
interface Forwarder {

    CreationImplDef registration_info();

    boolean isActive();

    ImplementationStatus status();

    org.omg.CORBA.Object getObject(String repositoryId, String objectName);

    /**
     * Same as getObject, but the object is also selected by the given object id.
     */
    org.omg.CORBA.Object getObjectWithId(String repositoryId, String objectName, byte[] objectId);

    void setObject(int unique_id, org.omg.CORBA.Object objRef);

    void removeChild(int unique_id, org.omg.CORBA.Object obj);

    void removeChildren();

    ObjectStatusWrapper getStatus(int uid, org.omg.CORBA.Object objref);

    /**
     * Factory hook, so each forwarder can return its own wrapper subtype, such as
     * ExecObjectStatusWrapper for servers the OAD starts.
     */
    ObjectStatusWrapper createObjectStatusWrapper(int uid, State state, org.omg.CORBA.Object objref);

    void destroyForStatus(ObjectStatusWrapper status);
}
