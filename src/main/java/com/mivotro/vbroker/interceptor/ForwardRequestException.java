package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.UserException;

/**
 * Carries a forward target and whether it is permanent. The message is the repository id,
 * optionally followed by a reason.
 */
public final class ForwardRequestException
    extends UserException {

    private static final long serialVersionUID = 1L;

    public boolean is_permanent;
    public org.omg.CORBA.Object forward_reference;

    public ForwardRequestException() {
        super(ForwardRequestExceptionHelper.id());
    }

    public ForwardRequestException(boolean is_permanent, org.omg.CORBA.Object forward_reference) {
        this();
        this.is_permanent = is_permanent;
        this.forward_reference = forward_reference;
    }

    public ForwardRequestException(String reason, boolean is_permanent, org.omg.CORBA.Object forward_reference) {
        // The message is the id, one space, then the reason, e.g. "IDL:...:1.0 moved".
        super(ForwardRequestExceptionHelper.id() + ' ' + reason);
        this.is_permanent = is_permanent;
        this.forward_reference = forward_reference;
    }

    /**
     * Generates a string representation of this <tt>ForwardRequestException</tt>.
     *
     * @return a string representation of this <tt>ForwardRequestException</tt>.
     */
    public String toString() {
        StringBuffer _rtn = new StringBuffer("exception com.mivotro.vbroker.interceptor.ForwardRequestException {");

        _rtn.append("\n");
        _rtn.append("boolean is_permanent=");
        _rtn.append(is_permanent);
        _rtn.append(",\n");
        _rtn.append("org.omg.CORBA.Object forward_reference=");
        _rtn.append(forward_reference);

        _rtn.append("\n");
        _rtn.append("}");

        return _rtn.toString();
    }

    /**
     * Compares this object to the specified object.
     *
     * @param other The object to compare to.
     * @return true if the objects represent the same value.
     */
    public boolean equals(java.lang.Object other) {
        // Two instances are equal when is_permanent matches and the references are both null or
        // equals() agrees.
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (other instanceof ForwardRequestException) {
            ForwardRequestException r = (ForwardRequestException)other;
            boolean _compare = true;

            _compare &= (is_permanent == r.is_permanent);

            _compare &= ((forward_reference == r.forward_reference) ||
                         ((forward_reference != null) && (r.forward_reference != null) && (forward_reference.equals(r.forward_reference))));
            return _compare;
        } else
            return false;
    }

    /**
     * Returns a hash code value for the object.
     * This method is supported for the benefit of hashtables such as those provided by java.util.Hashtable.
     *
     * @return A hash code value for this object.
     * @see java.lang.Object#equals(java.lang.Object)
     * @see java.util.Hashtable
     */
    public int hashCode() {
        // Fixed seed combined with factor 31. A null reference adds nothing, so it hashes the same
        // as an absent field, which stays consistent with equals.
        int _hash_code = 1225484854;

        _hash_code = (31 * _hash_code) + (is_permanent ? 1 : 0);

        if (forward_reference != null)
        _hash_code = (31 * _hash_code) + forward_reference.hashCode();

        return _hash_code;
    }

}
