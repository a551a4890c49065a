/*
 * Either starts with an empty mechanism list or decodes one from a tag-23 TaggedComponent.
 * toTaggedComponent re-encodes the mechanisms in the same encapsulation form, so its output can be
 * decoded again by the second constructor.
 */
package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

/**
 * The firewall path component (tag 23) of an IIOP profile: the firewall mechanisms a client goes
 * through to reach the server, marshalled as an encapsulation like the other components.
 */
public class ComponentImpl extends org.omg.Firewall.ComponentValue implements Cloneable {
	private static final long serialVersionUID = 1L;

	transient ORB _orb;

	public ComponentImpl(ORB orb) {
		_orb = orb;
		mechanisms = new org.omg.Firewall.MechanismValue[0];
	}

	public ComponentImpl(ORB orb, EntityRegistry registry, TaggedComponent component) {
		_orb = orb;
		if (component == null || component.tag != 23)
			throw new BAD_PARAM("Invalid tagged component: " + component);
		// The component data is a CDR encapsulation whose first boolean is its byte-order flag.
		// That flag is read and applied before _read, so the remaining fields decode in the
		// writer's order.
		InputStream in = _orb.create_cdr_input_stream(component.component_data);
		in.byteOrder(in.read_boolean());
		_read(in);
		in.destroy();
	}

	public int tag() {
		return 23;
	}

	public TaggedComponent toTaggedComponent() {
		OutputStream out = (OutputStream) _orb.create_output_stream();
		// The byte-order flag is written first, where the decoding constructor expects to find it.
		out.write_boolean(false);
		_write(out);
		TaggedComponent component = new TaggedComponent(23, out.toByteArray());
		out.destroy();
		return component;
	}

	public com.mivotro.vbroker.IOP.ComponentValue copy() {
		try {
			return (ComponentImpl) clone();
		} catch (CloneNotSupportedException e) {
			// A CloneNotSupportedException surfaces as the CORBA INTERNAL system exception.
			throw new INTERNAL(e.toString());
		}
	}

	public boolean matchesTemplate(com.mivotro.vbroker.IOP.ComponentValue value) {
		// Only another ComponentImpl can match, and only when equals accepts it.
		return value instanceof ComponentImpl && equals(value);
	}

	public String prettyPrint() {
		return toString();
	}
}
