/*
 * Holds one named Container entry and a replaceable flag as a plain IDL struct, with field-wise
 * equality, hashing and a multi-line text form; NamedContainerHelper marshals it.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

import com.mivotro.vbroker.ServerManager.Container;

import org.omg.CORBA.portable.IDLEntity;

public final class NamedContainer implements IDLEntity {
	private static final long serialVersionUID = 1L;

	public String name;

	public Container value;

	public boolean is_replaceable;

	public NamedContainer() {
		// Only name gets a non-null default, the empty string; value stays null and is_replaceable
		// stays false until they are set.
		this.name = "";
	}

	public NamedContainer(String name, Container value, boolean is_replaceable) {
		this.name = name;
		this.value = value;
		this.is_replaceable = is_replaceable;
	}

	public String toString() {
		StringBuffer s = new StringBuffer(
				"struct com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer {");
		s.append("\n");
		s.append("java.lang.String name=");
		// A null name prints as a bare null, while a non-null name is wrapped in double quotes.
		s.append(this.name != null ? ('"' + this.name + '"') : null);
		s.append(",\n");
		s.append("com.mivotro.vbroker.ServerManager.Container value=");
		s.append(this.value);
		s.append(",\n");
		s.append("boolean is_replaceable=");
		s.append(this.is_replaceable);
		s.append("\n");
		s.append("}");
		return s.toString();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof NamedContainer))
			return false;
		NamedContainer tmp = (NamedContainer) obj;
		boolean _result = true;
		// Each reference field matches when both sides are null, or when both are non-null and
		// equal; one null and one non-null never match.
		_result = (this.name == tmp.name)
				|| (((this.name != null) && (tmp.name != null))
						&& this.name.equals(tmp.name));
		if (!_result)
			return _result;
		_result = (this.value == tmp.value)
				|| (((this.value != null) && (tmp.value != null)) && this.value
						.equals(tmp.value));
		if (!_result)
			return _result;
		_result = (this.is_replaceable == tmp.is_replaceable);
		if (!_result)
			return _result;
		return true;
	}

	public int hashCode() {
		// An empty name still multiplies the hash by 31 while a null name is skipped, so null and
		// "" hash differently, consistent with equals treating them as unequal.
		int _hash = 2138097127;
		// null fields are skipped entirely rather than contributing a zero
		if (this.name != null)
			_hash = _hash * 31 + this.name.hashCode();
		if (this.value != null)
			_hash = _hash * 31 + this.value.hashCode();
		_hash = _hash * 31 + (this.is_replaceable ? 1 : 0);
		return _hash;
	}
}
