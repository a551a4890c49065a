/*
 * A CORBA user exception that carries the name of a rejected attribute and that attribute's value
 * as an Any. Every constructor passes InvalidAttributeHelper.id() to the superclass as the start
 * of the message.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.UserException;

public final class InvalidAttribute extends UserException {

	private static final long serialVersionUID = 1L;

	public String attr_name;

	public Any value;

	public InvalidAttribute() {
		super(InvalidAttributeHelper.id());
	}

	public InvalidAttribute(String _attr_name, Any _value) {
		super(InvalidAttributeHelper.id());
		this.attr_name = _attr_name;
		this.value = _value;
	}

	/**
	 * Appends the caller's text after the id and a single space, giving id + " " + s.
	 */
	public InvalidAttribute(String s, String _attr_name, Any _value) {
		super(InvalidAttributeHelper.id() + ' ' + s);
		this.attr_name = _attr_name;
		this.value = _value;
	}

}
