/*
 * Represents a profile whose body is a list of tagged components, held either as raw encoded bytes
 * or as decoded component values. An instance built from a TaggedProfile keeps the bytes and
 * decodes them only on the first call to components(). After that the bytes are dropped and the
 * decoded array is authoritative, and toTaggedProfile re-encodes from the array. prettyPrint,
 * toString and equals call components() and so force decoding. copy and copy2 clone the instance
 * and duplicate the component array only if it has already been decoded.
 */
package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;

public class MultiComponentProfileImpl implements ProfileValue,
                                                  Cloneable {
    private final ORB _orb;

    private static final ComponentValue[] _zeroComponents =
        new ComponentValue[0];
    private ComponentValue[] _components;
    private TaggedProfile _profile;
    private EntityRegistry _registry;

    public MultiComponentProfileImpl(ORB orb, ComponentValue[] components) {
        // A null argument is replaced with a shared empty array, so this constructor always leaves
        // _components non-null and components() never tries to decode the absent _profile.
        _components = (components == null) ?
                                            _zeroComponents
                            :
                             components;
        _orb = orb;
    }

    public MultiComponentProfileImpl(ORB orb,
                                     EntityRegistry registry,
                                     TaggedProfile profile) {
        _orb = orb;
        // Rejects null and any profile whose tag is not 1, so the stored bytes are known to be of
        // the multi-component kind.
        if (profile == null || profile.tag != tag())
            throw new BAD_PARAM("Invalid tagged profile: " + profile);
        _profile = profile;
        // The registry used for decoding is taken from the ORB; the registry argument is not
        // stored.
        _registry = orb.getEntityRegistry();
    }
    
    public int tag() {
        return 1;
    }
    
    public ComponentValue[] components() {
        // A null _components means the profile still holds undecoded bytes. This branch runs once,
        // and afterwards both fields have switched state.
        if (_components == null) {
            InputStream in =
                _orb.create_input_stream(_profile.profile_data);

            /* The profile data is an encapsulation: a byte order flag
               followed by the sequence of tagged components.
            */
            boolean byteOrder = in.read_boolean();
            in.byteOrder(byteOrder);
            
            int len = in.read_long();
            // The count may not exceed the byte length of the data, which rejects oversized counts
            // before the array is allocated. For example, 10 bytes of data with a count of 1000
            // fails with MARSHAL.
            if (len < 0 || len > _profile.profile_data.length)
                throw new MARSHAL("Invalid component count: " + len);
            ComponentValue[] components = new ComponentValue[len];
            for (int i = 0; i < len; i++) {
                TaggedComponent comp = TaggedComponentHelper.read(in);
                // Each component becomes a value object through the factory registered for its
                // tag, and the array keeps the encoded order.
                components[i] = _registry.getComponentFactory(comp.tag).
                    create(comp);
            }
            _components = components;
            in.destroy();
            // Clearing the bytes makes toTaggedProfile re-encode from the decoded components from
            // now on.
            _profile = null;
        }
        return _components;
    }
    
    public TaggedProfile toTaggedProfile() {
        TaggedProfile profile = _profile;
        // An undecoded instance returns its original bytes unchanged. Otherwise the components are
        // encoded in the same layout that components() reads: a byte-order flag, the count, then
        // each tagged component.
        if (profile == null) {
            OutputStream out = (OutputStream)_orb.create_output_stream();
    
            out.write_boolean(false); // big-endian byte order
            out.write_long(_components.length);
            for (int i = 0; i < _components.length; i++)
                TaggedComponentHelper.write(out,
                                            _components[i].toTaggedComponent());
    
            profile = new TaggedProfile(tag(), out.toByteArray());
            out.destroy();
        }
        return profile;
    }
    
    public String prettyPrint() {
        StringBuffer sb = new StringBuffer();
        String eol = System.getProperty("line.separator");
        sb.append("Multiple Component Profile:" + eol);
        ComponentValue[] components = components();
        for (int i = 0; i < components.length; i++) {
            sb.append("    ");
            sb.append(components[i].prettyPrint());
            sb.append(eol);
        }
        return sb.toString();
    }
    
    /**
     * Any other multi-component profile matches, whatever components it holds.
     */
    public boolean matchesTemplate(ProfileValue v) {
        if (!(v instanceof MultiComponentProfileImpl))
            return false;

        return true;
    }
    
    public ProfileValue copy() {
        try {
            MultiComponentProfileImpl profile =
                (MultiComponentProfileImpl)clone();
            // A clone taken before decoding shares the same TaggedProfile reference and later
            // decodes on its own. After decoding, the clone's array is replaced with copies, so
            // its components are independent of the original's.
            if (profile._components != null) {
                profile._components = new ComponentValue[_components.length];
                for (int i = 0; i < _components.length; i++)
                    profile._components[i] =
                        _components[i].copy();
            }
            return profile;
        } catch (CloneNotSupportedException e) {
            throw new INTERNAL(e.toString());
        }
    }

    public ProfileValue copy2(boolean compCopy) {
        try {
            MultiComponentProfileImpl profile =
                (MultiComponentProfileImpl)clone();
            if (profile._components != null) {
                profile._components = new ComponentValue[_components.length];
                for (int i = 0; i < _components.length; i++)
                    if(compCopy)
                        profile._components[i] =
                            _components[i].copy();
                    else
                        profile._components[i] =
                            _components[i];

            }
            return profile;
        } catch (CloneNotSupportedException e) {
            throw new INTERNAL(e.toString());
        }
    }

    public String toString() {
        StringBuffer res = new StringBuffer(getClass().getName());
        res.append("[components={");
        ComponentValue[] components = components();
        for (int i = 0; i < components.length; i++) {
            if (i > 0)
                res.append(",");
            res.append(components[i]);
        }
        res.append("}]");
        return res.toString();
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj instanceof MultiComponentProfileImpl) {
            MultiComponentProfileImpl oo = (MultiComponentProfileImpl)obj;
            // Calling components() on both sides forces decoding, which is what lets the loop
            // below read _components directly on each side.
            int len = components().length;

            if (len == oo.components().length) {
                for (int i = 0; i < len; i++) {
                    if (!_components[i].equals(oo._components[i]))
                        return false;
                }
                return true;
            }
        }

        return false;
    }
    
    public int hashCode() {
        // not implemented
        throw new INTERNAL();
    }

    /**
     * Reports no truncatable base ids.
     */
    public String[] _truncatable_ids() {
        return new String[0];
    }
    
}
