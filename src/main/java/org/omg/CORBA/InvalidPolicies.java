package org.omg.CORBA;

/**
 * Raised when policies conflict or are not valid here; indices names the policies at fault.
 */
public final class InvalidPolicies extends UserException {
    /**
     * Policy indices, read and written as unsigned shorts but held in Java shorts.
     */
    public short[] indices;

    public InvalidPolicies() {
        super(InvalidPoliciesHelper.id());
        // Empty rather than null, so the helper's write, which reads indices.length, works on a
        // default-built exception.
        indices = new short[0];
    }

    public InvalidPolicies(short[] indices) {
        super(InvalidPoliciesHelper.id());
        this.indices = indices;
    }

    public InvalidPolicies(String reason, short[] indices) {
        // The message is the repository id, two spaces, then the reason.
        super(InvalidPoliciesHelper.id() + "  " + reason);
        this.indices = indices;
    }
}
