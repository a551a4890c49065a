/*
 * User exception with no data members. Its message is its repository id, optionally followed by a
 * space and a reason. toString prints an empty member list.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ValueInvalid extends org.omg.CORBA.UserException {

    public ValueInvalid() {
        super(ValueInvalidHelper.id());
    }

    public ValueInvalid(String reason) {
        super(ValueInvalidHelper.id() + ' ' + reason);
    }

    public String toString() {
        StringBuffer out = new StringBuffer("exception com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid {");
        out.append("}");
        return out.toString();
    }

    private static final long serialVersionUID = 1L;
}
