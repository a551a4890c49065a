package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.orb.ORB;

/**
 * Container of a POA's active object map; it holds no properties of its own.
 */
public class AOMImpl extends ContainerImpl {

    /**
     * The POA whose active object map this container stands for.
     */
    protected com.mivotro.vbroker.poa.POAImpl _poa;

    public AOMImpl(ORB orb, com.mivotro.vbroker.poa.POAImpl poa) {
        super(orb);
        _poa = poa;
    }
}
