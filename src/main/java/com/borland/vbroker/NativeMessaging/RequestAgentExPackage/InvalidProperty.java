/*
 * Represents a user exception that carries one name field. Each constructor sets the message to
 * the repository id from InvalidPropertyHelper, optionally followed by a space and a reason.
 * Equality and hashing depend only on name.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentExPackage;

import org.omg.CORBA.UserException;

public final class InvalidProperty extends UserException {
    private static final long serialVersionUID = 1L;
    public String name;

    public InvalidProperty() {
        super(InvalidPropertyHelper.id());
    }

    public InvalidProperty(String name) {
        this();
        this.name = name;
    }

    /**
     * Given the reason "x", the message becomes the id, a space, then x.
     */
    public InvalidProperty(String reason, String name) {
        super(InvalidPropertyHelper.id() + ' ' + reason);
        this.name = name;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("exception com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty {");
        sb.append("\n");
        sb.append("java.lang.String name=");
        sb.append(this.name != null ? '"' + this.name + '"' : null);
        sb.append("\n");
        sb.append("}");

        return sb.toString();
    }

    public boolean equals(Object _other) {
        boolean _ret = true;
        if (this == _other) {
            return true;
        } else if (_other == null) {
            return false;
        } else if (_other instanceof InvalidProperty) {
            InvalidProperty _l = (InvalidProperty) _other;
            // True when both names are null, or when both are non-null and String.equals agrees.
            _ret = this.name == _l.name || (_ret = this.name != null && _l.name != null) && this.name.equals(_l.name);
            return _ret;
        } else {
            return false;
        }
    }

    public int hashCode() {
        int _ret = -1156765872;
        // A null name leaves the fixed seed as the hash, which keeps two instances with null names
        // consistent with equals.
        if (this.name != null) {
            _ret = 31 * _ret + this.name.hashCode();
        }

        return _ret;
    }
}
