package com.mivotro.vbroker.CONV_FRAME;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

/**
This class implements the interface to ComponentValue and provides a means of 
encoding and decoding, the CodeSetComponentData structure which is present in 
the CodeSets component of the IIOP profile body.
 */

public final class CodeSetsComponentImpl implements ComponentValue, Cloneable {

	private final ORB _orb;
	private CodeSetComponentInfo _value;
	/**
	 * Raw encoded data still waiting to be decoded; null once value() has decoded it, or from the
	 * start when built from a CodeSetComponentInfo.
	 */
	private volatile TaggedComponent _component;

	/**
	This constructor creates the CodeSetsComponent in memory.
	  @param	orb  the ORB
	  @param info  the codeset component value
	 */
	public CodeSetsComponentImpl(ORB orb, CodeSetComponentInfo info) {
		_orb = orb;
		_value = info;
	}

	/**
	 * This constructor keeps the raw CodeSetsComponent data; it is decoded
	 * lazily by {@link #value()}.
	 * @param orb               the ORB.
	 * @param registry          the registry.
	 * @param taggedComponent   the encoded component.
	 */
	public CodeSetsComponentImpl(
		ORB orb,
		EntityRegistry registry,
		TaggedComponent taggedComponent) {
		_orb = orb;
		// Rejects a null component or one whose tag is not TAG_CODE_SETS (1).
		if (taggedComponent == null || taggedComponent.tag != this.tag()) {
			throw new BAD_PARAM("Invalid tagged component: " + taggedComponent);
		}
		_component = taggedComponent;
	}

	/**
	Returns CODE_SETS as the tag id for the CodeSets component.
	  @return	 the component tag id.
	 */
	public int tag() {
		return org.omg.IOP.TAG_CODE_SETS.value;
	}

	/**
	This method returns the CodeSetComponentInfo value for the component.
	  @return	 the CodeSetComponent.
	 */
	public CodeSetComponentInfo value() {

		// Decodes at most once: the check is repeated under the lock and _component is cleared
		// afterwards.
		if (_component != null) {
			synchronized (this) {
				if (_component != null) {
					InputStream is =
						_orb.create_cdr_input_stream(_component.component_data);
					// The encapsulation's first octet is its byte-order flag and must be applied
					// before the body is read.
					boolean endian = is.read_boolean();
					is.byteOrder(endian);
					_value = CodeSetComponentInfoHelper.read(is);
					is.destroy();
					_component = null;
				}
			}
		}

		return _value;
	}

	/**
	This method matches the component against a template; any template matches.
	  @param template	a component value.
	  @return	always true.
	 */
	public boolean matchesTemplate(ComponentValue template) {
		return true;
	}

	/**
	This method represents the CodeSets component in a TaggedComponent object.
	  @return	 the TaggedComponent object.
	 */
	public TaggedComponent toTaggedComponent() {
		// While the raw data is still held it is returned as received, with no decode and
		// re-encode.
		TaggedComponent tcomp = _component;
		if (tcomp == null) {
			OutputStream os =
				(OutputStream) _orb.create_cdr_output_stream();
			// Leading byte-order flag of the encapsulation; false marks big-endian data for the
			// reader in value().
			os.write_boolean(false); // big endian
			CodeSetComponentInfoHelper.write(os, _value);
			tcomp = new TaggedComponent(tag(), os.toByteArray());
			os.destroy();
		}
		return tcomp;
	}

	/**
	This method returns the value of the CodeSets component in suitable
	String format.
	  @return	 the component value in a suitable String format.
	 */
	public String prettyPrint() {
		StringBuffer sb = new StringBuffer("Code Sets Component");
		sb.append(": native char codeset:");
		// Both prettyPrint and toString force decoding through value().
		CodeSetComponent c0 = value().ForCharData;
		sb.append(CodeSetMapping.idToString(c0.native_code_set));
		sb.append(" conversion_code_sets:");
		for (int i = 0; i < c0.conversion_code_sets.length; i++) {
			sb.append(" ");
			sb.append(
				CodeSetMapping.idToString(c0.conversion_code_sets[i]));
		}

		sb.append(", native wchar codeset:");
		c0 = value().ForWcharData;
		sb.append(CodeSetMapping.idToString(c0.native_code_set));
		sb.append(" conversion_code_sets:");
		for (int i = 0; i < c0.conversion_code_sets.length; i++) {
			sb.append(" ");
			sb.append(
				CodeSetMapping.idToString(c0.conversion_code_sets[i]));
		}

		return sb.toString();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("CodeSetComponent{");
		sb.append("ForCharData: native codeset=");
		sb.append(
			CodeSetMapping.idToString(value().ForCharData.native_code_set));
		int codeset[] = value().ForCharData.conversion_code_sets;
		sb.append(" conversion codesets=");
		// Each entry is prefixed with a comma; an empty list prints as "Null".
		if (codeset.length > 0) {
			for (int i = 0; i < codeset.length; i++) {
				sb.append("," + CodeSetMapping.idToString(codeset[i]));
			}

		} else {
			sb.append("Null");
		}
		sb.append(" ForWcharData: native codeset=");
		sb.append(
			CodeSetMapping.idToString(value().ForWcharData.native_code_set));
		codeset = value().ForWcharData.conversion_code_sets;
		sb.append(" conversion codesets=");
		if (codeset.length > 0) {
			for (int i = 0; i < codeset.length; i++) {
				sb.append("," + CodeSetMapping.idToString(codeset[i]));
			}

		} else {
			sb.append("Null");
		}
		sb.append("}");
		return sb.toString();
	}
	/**
	This method returns a copy of the component.
	  @return	 the component value.
	 */
	public ComponentValue copy(){
		// Object.clone makes a shallow copy, so the copy shares the decoded value or raw
		// component. The class implements Cloneable, so the exception is not expected and surfaces
		// as INTERNAL.
		try{
		ComponentValue obj=(ComponentValue)clone();
		return obj;
	}catch(java.lang.CloneNotSupportedException e){
		throw new INTERNAL(e.toString());
	}
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof CodeSetsComponentImpl) {
			CodeSetsComponentImpl csi = (CodeSetsComponentImpl) obj;
			// Compares decoded values, so both sides get decoded; a component read from raw data
			// equals one built in memory with the same info.
			if (value().equals(csi.value())) {
				return true;
			}
		}
		return false;
	}

	public java.lang.String[] _truncatable_ids() {
		return new java.lang.String[] {
		};
	}


}
