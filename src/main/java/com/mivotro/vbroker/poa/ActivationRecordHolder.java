package com.mivotro.vbroker.poa;

/**
 * Holds the activation record of an activated object for the references made for it, so that a
 * colocated call reaches the servant without a lookup.
 */
public final class ActivationRecordHolder {
    /**
     * Not final: a replaced record is seen by every reference sharing this holder.
     */
    public ActivationRecord ar;

    public ActivationRecordHolder(ActivationRecord ar) {
        this.ar = ar;
    }
}
