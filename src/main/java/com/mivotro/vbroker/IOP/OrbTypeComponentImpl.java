/*
 * Represents the ORB-type tagged component, a single unsigned long, held either as raw component
 * bytes or as the decoded integer. An instance built from the wire keeps the bytes until type()
 * decodes them once, under the instance lock, and discards them. toTaggedComponent encodes from
 * the integer when no bytes remain. matchesTemplate, prettyPrint, equals and toString all go
 * through type(), so they force decoding.
 */
package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

public class OrbTypeComponentImpl implements ComponentValue, Cloneable {

    final ORB _orb;
    int _orbType;
    TaggedComponent _component;

    public OrbTypeComponentImpl(ORB orb, int orbType) {
        _orb = orb;
        _orbType = orbType;
    }

    public OrbTypeComponentImpl(ORB orb,
                                EntityRegistry registry,
                                TaggedComponent component) {
        _orb = orb;
        // Only components carrying the standard TAG_ORB_TYPE tag are accepted; null or any other
        // tag fails with BAD_PARAM.
        if (component == null || component.tag != org.omg.IOP.TAG_ORB_TYPE.value)
            throw new BAD_PARAM("Invalid tagged component: " + component);

        _component = component;
    }
    
    public int type() {
        // The unlocked check skips locking once the data is decoded. The second check inside the
        // lock stops two threads from both decoding the bytes.
        if (_component != null) {
            // decode the component data only once
            synchronized(this) {
                if (_component != null) {
                    InputStream in =
                        _orb.create_cdr_input_stream(
                            _component.component_data);
                    // The first byte is the encapsulation's byte-order flag, and it must be
                    // applied before the ulong is read.
                    in.byteOrder(in.read_boolean());
					_orbType = in.read_ulong();
					in.destroy();
                    _component = null;
                }
            }
        }
        return _orbType;
    }

    public int tag() {
        return org.omg.IOP.TAG_ORB_TYPE.value;
    }

    public boolean matchesTemplate(ComponentValue v) {
        if (!(v instanceof OrbTypeComponentImpl))
            return false;
            
        return ((OrbTypeComponentImpl)v).type() == type();
    }
    
    public TaggedComponent toTaggedComponent() {
        // While the received bytes are still held, they are returned as they are, without
        // re-encoding.
        TaggedComponent component = _component;
        if (component == null) {
            OutputStream out = (OutputStream)_orb.create_cdr_output_stream();
            // The layout matches what type() reads: a byte-order flag of false, then the ulong
            // value.
            out.write_boolean(false); // big-endian byte order
            out.write_ulong(_orbType);
            component = new TaggedComponent(tag(), out.toByteArray());
            out.destroy();
        }
        return component;
    }

    public String prettyPrint() {
        StringBuffer sb = new StringBuffer("ORB_TYPE Component: ");
        switch(type()) {
        // Only this one value is given a name; every other value prints as unknown, followed by
        // its number.
        case 1447645952:
            sb.append("VBJ 4.x");
            break;
        default:
            sb.append("Unknown ORB type:");
            sb.append(_orbType);
            break;
        }
        return sb.toString();
    }
    
    /**
     * Makes a shallow clone. An undecoded copy shares the same TaggedComponent reference and
     * decodes it on its own.
     */
    public ComponentValue copy() {
        try {
            return (ComponentValue)clone();
        } catch (CloneNotSupportedException e) {
            throw new INTERNAL(e.toString());
        }
    }
    
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
            
        if (obj instanceof OrbTypeComponentImpl) {
            OrbTypeComponentImpl oo = (OrbTypeComponentImpl)obj;
            if (type() == oo.type())
                return true;
        }

        return false;
    }

    public String toString() {
        return "OrbTypeComponent{type=" + type() + "}";
    }

    public String[] _truncatable_ids() {
        return new String[0];
    }

}
