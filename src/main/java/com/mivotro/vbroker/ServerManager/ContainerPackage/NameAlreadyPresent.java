/*
 * Defines a CORBA user exception with no fields; its message is the repository id from
 * NameAlreadyPresentHelper, or that id followed by a space and the caller's reason.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

import org.omg.CORBA.UserException;

public final class NameAlreadyPresent extends UserException {
	private static final long serialVersionUID = 1L;

	public NameAlreadyPresent() {
		super(NameAlreadyPresentHelper.id());
	}

	public NameAlreadyPresent(String reason) {
		super(NameAlreadyPresentHelper.id() + ' ' + reason);
	}

	public String toString() {
		StringBuffer s = new StringBuffer(
				"exception com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent {");
		s.append("}");
		return s.toString();
	}
}
