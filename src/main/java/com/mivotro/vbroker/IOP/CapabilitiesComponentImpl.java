package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

/**
 * Holds either a decoded Capabilities or the raw tagged component. The raw form is decoded only
 * when value() is first called.
 */
public final class CapabilitiesComponentImpl
    implements ComponentValue, Cloneable
{
    private final ORB _orb;
    private Capabilities _value;
    private TaggedComponent _component;

    public CapabilitiesComponentImpl(ORB orb, Capabilities value)
    {
	this._orb = orb;
	this._value = value;
    }
    
    /**
     * Rejects a component whose tag differs from tag(). The registry argument is not used here.
     */
    public CapabilitiesComponentImpl(ORB orb, EntityRegistry registry, TaggedComponent value)
    {
	this._orb = orb;
	if (value.tag != tag()) {
	    // REVISIT - minor code and completed status
	    throw new BAD_PARAM("Invalid tagged component: " + value);
	}
	this._component = value;
    }

    public int tag() {
        return 1447645955;
    }

    /**
     * Decoding happens once. _component is cleared afterwards, so later calls return the cached
     * _value.
     */
    public Capabilities value() {
	if (_component != null) {
	    InputStream is = _orb.create_cdr_input_stream(_component.component_data);
	    // component_data is an encapsulation whose first octet is the byte-order flag, true
	    // meaning little endian. It must be read before any other field.
	    boolean littleEndian = is.read_boolean();
	    is.byteOrder(littleEndian);
	    _value = Capabilities.read(is);
	    is.destroy();
	    _component = null;
	}

	return _value;
    }

    public boolean matchesTemplate(ComponentValue template) {
	// Only the versions are compared. This decodes both components if they are still raw.
	if (!(template instanceof CapabilitiesComponentImpl))
	    return false;

	// make sure versions match
	return ((CapabilitiesComponentImpl)template).value().version() == value().version();
    }

    /**
     * A component built from raw data is returned unchanged. One built from a Capabilities is
     * re-encoded, big endian, on every call.
     */
    public TaggedComponent toTaggedComponent() {
	TaggedComponent component = _component;
	if (component == null) {
	    OutputStream os = (OutputStream) _orb.create_cdr_output_stream();
	    os.write_boolean(false /* big endian */);
	    _value.write(os);
	    component = new TaggedComponent(tag(), os.toByteArray());
	    os.destroy();
	}
	return component;
    }

    public String prettyPrint() {
	return new StringBuffer("VB Capability component: ").toString();
    }

    public ComponentValue copy() {
	try {
	    // This is a shallow clone, so the copy shares _value and _component with this object. The
	    // class implements Cloneable, so the catch is never reached.
	    return (ComponentValue) clone();
	} catch (CloneNotSupportedException e) {
	    // this can't happen
	    throw new INTERNAL(e.toString());
	}
    }

    /**
     * @overview Compare this object with another object for equality.
     * @param Object other the other object
     * @return boolean true if equal, false otherwise
     */
    public boolean equals(Object other) {
	if(this == other) {
	    return true;
	}
	else if(other instanceof CapabilitiesComponentImpl) {
	    CapabilitiesComponentImpl otherObj = (CapabilitiesComponentImpl)other;
	    if(value().equals(otherObj.value())){
		return true;
	    }
	}
	return false;
    }

    /**
     * @overview Get a string representation of this object.
     * @return String The string representation.
     */
    public String toString() {
	return value().toString();
    }

    /**
     * @return the fully-qualified OMG IDL repository ids of locally supported types
     * that can be used for truncation.
     */
    public String[] _truncatable_ids() {
        return new String[] {};
    }

}
