package com.mivotro.vbroker.CORBA.portable;

/**
 * The delegate of a reference that may be bound to a servant in this process; a locality
 * constrained one never leaves it.
 */
public abstract class LocalDelegate extends org.omg.CORBA_2_3.portable.Delegate {
    /**
     * Setter of the locality flag; the no-argument form reads it back.
     */
    public abstract void localityConstrained(boolean localityConstrained);

    public abstract boolean localityConstrained();
}
