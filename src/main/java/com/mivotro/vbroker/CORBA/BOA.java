package com.mivotro.vbroker.CORBA;

import org.omg.CORBA.Principal;

/**
 * The Basic Object Adapter of ORB.BOA_init (the POA based BOAImpl implements it).
 */
public abstract class BOA {
    public abstract void obj_is_ready(org.omg.CORBA.Object obj);

    /**
     * Like the one-argument form, but it also names a POA and gives an object id.
     */
    public abstract void obj_is_ready(org.omg.CORBA.Object obj, String poaName, byte[] id);

    public abstract void deactivate_obj(org.omg.CORBA.Object obj);

    public abstract void impl_is_ready();

    public abstract Principal get_principal(org.omg.CORBA.Object obj);
}
