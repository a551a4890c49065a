/*
 * Holds one object's activation record as a plain struct with public mutable fields: an integer
 * id, its State and a CORBA object reference. ObjectStatusHelper moves a record to and from CORBA
 * streams and Anys, and ObjectStatusListHelper does the same for arrays of records. equals and
 * hashCode both work field by field, so records that compare equal also hash alike.
 */
package com.mivotro.vbroker.Activation;

public final class ObjectStatus implements org.omg.CORBA.portable.IDLEntity {
    private static final long serialVersionUID = 1L;

    public int unique_id;

    public State activation_state;

    public org.omg.CORBA.Object objRef;

    public ObjectStatus() {
    }

    public ObjectStatus(int _unique_id, State _activation_state, org.omg.CORBA.Object _objRef) {
        this.unique_id = _unique_id;
        this.activation_state = _activation_state;
        this.objRef = _objRef;
    }

    /**
     * Prints each field on its own line; a null state or reference shows as "null" through
     * StringBuffer.append.
     */
    public String toString() {
        StringBuffer str = new StringBuffer("struct com.mivotro.vbroker.Activation.ObjectStatus {");
        str.append("\n");
        str.append("int unique_id=").append(this.unique_id).append(",\n");
        str.append("com.mivotro.vbroker.Activation.State activation_state=").append(this.activation_state).append(",\n");
        str.append("org.omg.CORBA.Object objRef=").append(this.objRef).append("\n");
        str.append("}");
        return str.toString();
    }

    /**
     * Matches only another ObjectStatus whose id, state and reference are all equal; two nulls in
     * the same field count as equal, and a null against a non-null does not.
     */
    public boolean equals(Object that) {
        boolean eq;
        if (this == that) {
            eq = true;

        } else if (that == null) {
            eq = false;

        } else if (that instanceof ObjectStatus) {
            ObjectStatus _thatObjectStatus = (ObjectStatus) that;
            eq = (this.unique_id == _thatObjectStatus.unique_id);

            if (eq) {
                eq = ((this.activation_state == _thatObjectStatus.activation_state) || ((this.activation_state != null) && (_thatObjectStatus.activation_state != null) && this.activation_state.equals(_thatObjectStatus.activation_state)));

                if (eq) {
                    eq = ((this.objRef == _thatObjectStatus.objRef) || ((this.objRef != null) && (_thatObjectStatus.objRef != null) && this.objRef.equals(_thatObjectStatus.objRef)));

                }

            }

        } else {
            eq = false;
        }

        return eq;

    }

    /**
     * A null state or reference adds nothing, so with both null the result is the seed times 31
     * plus unique_id, wrapping on int overflow.
     */
    public int hashCode() {

        int _hashCode = -601003869;

        _hashCode = _hashCode * 31 + this.unique_id;

        if (this.activation_state != null) {
            _hashCode = _hashCode * 31 + this.activation_state.hashCode();
        }

        if (this.objRef != null) {
            _hashCode = _hashCode * 31 + this.objRef.hashCode();
        }

        return _hashCode;

    }

}
