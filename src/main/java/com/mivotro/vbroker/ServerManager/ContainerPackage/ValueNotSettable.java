/*
 * User exception carrying no fields. Its message is the repository id, with a space and the reason
 * appended when one is given. toString shows an empty body.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ValueNotSettable extends org.omg.CORBA.UserException {

    public ValueNotSettable() {
        super(ValueNotSettableHelper.id());
    }

    public ValueNotSettable(String reason) {
        super(ValueNotSettableHelper.id() + ' ' + reason);
    }

    public String toString() {
        StringBuffer out = new StringBuffer("exception com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable {");
        out.append("}");
        return out.toString();
    }

    private static final long serialVersionUID = 1L;
}
