/*
 * Holds a pair of codeset ids, one for narrow and one for wide character data, as a plain IDL
 * struct value. Equality and hashing look only at those two ints, so contexts that compare equal
 * always hash alike.
 */
package com.mivotro.vbroker.CONV_FRAME;

import org.omg.CORBA.portable.IDLEntity;

/**
Summary: Codeset Context

Description: CodeSetContext Service context 
*/

public final class CodeSetContext implements IDLEntity {
	private static final long serialVersionUID = 1L;
	public int char_data;
	public int wchar_data;

	public CodeSetContext() {
	}

	public CodeSetContext(int __char_data, int __wchar_data) {
		char_data = __char_data;
		wchar_data = __wchar_data;
	}

	public String toString() {
		StringBuffer _sbuf = new StringBuffer(
			"struct com.mivotro.vbroker.CONV_FRAME.CodeSetContext {");
		_sbuf.append("\n");
		_sbuf.append("int char_data=");
		_sbuf.append(char_data);
		_sbuf.append(",\n");
		_sbuf.append("int wchar_data=");
		_sbuf.append(wchar_data);
		_sbuf.append("\n");
		_sbuf.append("}");
		return _sbuf.toString();
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (o instanceof CodeSetContext) {
			CodeSetContext other = (CodeSetContext) o;
			boolean eq = true;
			// The fields are compared in order, and wchar_data is checked only when char_data
			// already matched.
			eq = char_data == other.char_data;
			if (eq) {
				eq = wchar_data == other.wchar_data;
			}
			return eq;
		} else {
			return false;
		}
	}

	public int hashCode() {
		int h = 0;
		// Folds in a fixed constant, then multiplies by 31 before adding each field; any int
		// overflow just wraps, which a hash allows.
		h = char_data + 810038272 * 31;
		h = wchar_data + h * 31;
		return h;
	}
}
