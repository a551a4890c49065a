/*
 * Represents a user exception without fields. The message begins with the repository id from
 * RequestNotExistHelper, and toString prints the qualified name followed by empty braces.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentPackage;

import org.omg.CORBA.UserException;

public final class RequestNotExist extends UserException {
    private static final long serialVersionUID = 1L;

    public RequestNotExist() {
        super(RequestNotExistHelper.id());
    }

    /**
     * The message is the id, a space, and then the reason.
     */
    public RequestNotExist(String reason) {
        super(RequestNotExistHelper.id() + ' ' + reason);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("exception com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist {");
        sb.append("}");

        return sb.toString();
    }
}
