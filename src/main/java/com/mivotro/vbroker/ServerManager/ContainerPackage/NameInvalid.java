/*
 * Defines a CORBA user exception with no fields; its message is the repository id from
 * NameInvalidHelper, optionally followed by a space and a reason.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

import org.omg.CORBA.UserException;

public final class NameInvalid extends UserException {
	private static final long serialVersionUID = 1L;

	public NameInvalid() {
		super(NameInvalidHelper.id());
	}

	public NameInvalid(String reason) {
		super(NameInvalidHelper.id() + ' ' + reason);
	}

	public String toString() {
		StringBuffer s = new StringBuffer(
				"exception com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid {");
		s.append("}");
		return s.toString();
	}
}
