/*
 * Represents a user exception with no fields. Its message is the repository id from
 * DuplicatedRequestTagHelper, and toString prints the qualified name followed by an empty brace
 * pair.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentPackage;

import org.omg.CORBA.UserException;

public final class DuplicatedRequestTag extends UserException {
    private static final long serialVersionUID = 1L;

    public DuplicatedRequestTag() {
        super(DuplicatedRequestTagHelper.id());
    }

    /**
     * The message is the id, one space, then the reason.
     */
    public DuplicatedRequestTag(String reason) {
        super(DuplicatedRequestTagHelper.id() + ' ' + reason);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("exception com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag {");
        sb.append("}");

        return sb.toString();
    }
}
