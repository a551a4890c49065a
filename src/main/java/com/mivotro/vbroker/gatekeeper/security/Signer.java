package com.mivotro.vbroker.gatekeeper.security;

/**
*   The signer named by an ACL rule: the rule holds for requests signed by that name.
*/
class Signer {
    String name;

    Signer(String name) {
        this.name = name;
    }

    /**
     * A non-Signer is compared through its toString, so a plain String equal to the name matches.
     */
    public boolean equals(Object o) {
        return o != null && name.equals(o instanceof Signer ? ((Signer) o).name : o.toString());
    }

    /**
     * Consistent with equals between Signers, since both use only name.
     */
    public int hashCode() {
        return name.hashCode();
    }

    /**
     * Prints the same [signer name="x"] form that OperationACLParser reads back.
     */
    public String toString() {
        return "[signer name=" + '"' + name + '"' + "]";
    }
}
