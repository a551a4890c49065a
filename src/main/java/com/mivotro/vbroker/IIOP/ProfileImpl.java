/*
 * Holds an IIOP profile: host, port, object key, GIOP version and, from minor version 1 on, tagged
 * components. It is built either from plain values or by decoding the encapsulation of a
 * TAG_INTERNET_IOP profile. toTaggedProfile does the reverse encoding and caches the result in
 * _taggedProfile, which dirty() clears, so code that changes a field must call dirty() before
 * encoding again or it gets the old bytes. Components are decoded through the EntityRegistry
 * factory for each tag. Matching, equality and copying all walk the components array element by
 * element.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.CORBA.OctetSequenceHelper;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.GIOP.VersionHelper;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.IOP.TaggedComponentHelper;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.orb.ObjectId;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;

public class ProfileImpl extends ProfileBodyValue implements Cloneable
{
    private ORB _orb;
    /**
     * Encoded form cached by toTaggedProfile; null means the next call rebuilds it.
     */
    private TaggedProfile _taggedProfile;

    /**
     * Shared empty key sequence written when object_key is null, so the encoding always has a key
     * field.
     */
    private static final byte[] _zeroOctetSequence = new byte[0];
    /**
     * Shared empty default for a null components argument, so later code can read
     * components.length without a null check.
     */
    private static final ComponentValue[] _zeroComponents = new ComponentValue[0];

    /*
     * Constructors
     */

    public ProfileImpl(ORB orb,
                       String host,
                       int port,
                       ComponentValue[] components)
    {
        this.host = host;
        // Maps a negative value into the unsigned 16-bit range, e.g. -1 becomes 65535 and -32768
        // becomes 32768; non-negative values pass unchanged.
        this.port = port < 0 ? port + 65536 : port;
        this.components = (components == null) ? _zeroComponents : components;
        // New profiles default to IIOP 1.0, so toTaggedProfile writes no components for them
        // unless version is changed first.
        this.version = new Version((byte)1, (byte)0);
        // With no object key the encoded profile is not cached; see toTaggedProfile.
        this.object_key = null;

        _orb = orb;
        _taggedProfile = null;
    }

    public ProfileImpl(ORB orb)
    {
        this(orb, "", 0, null);
    }

    /**
     * Decodes profile_data in encapsulation order: byte-order flag, version, host, port, object
     * key, then components when the minor version is at least 1.
     */
    public ProfileImpl(ORB orb, EntityRegistry reg, TaggedProfile profile)
    {
        _orb = orb;

        // Only TAG_INTERNET_IOP profiles are accepted; a null profile gets the same BAD_PARAM.
        if (profile == null || profile.tag != org.omg.IOP.TAG_INTERNET_IOP.value)
            throw new BAD_PARAM("Invalid tagged profile: " + profile);

        InputStream inpS = _orb.create_input_stream(profile.profile_data);

        // The first boolean of an encapsulation selects its byte order, and it must be applied
        // before any multi-byte field is read.
        inpS.byteOrder(inpS.read_boolean());

        version = VersionHelper.read(inpS);

        // Any 1.x minor version is accepted; only the major number is checked.
        if (version.major != 1)
            throw new INV_OBJREF("Unsupported IIOP version: " + version);

        host = inpS.read_string();
        port = inpS.read_ushort();
        // read_ushort yields a signed Java short, so e.g. port 65535 arrives as -1 and is restored
        // here.
        port = port < 0 ? port + 65536 : port;

        object_key = ObjectId.create(_orb, OctetSequenceHelper.read(inpS));

        if (version.minor >= 1)
        {
            int len = inpS.read_long();
            // Every component takes up bytes of the encapsulation, so a count above its length
            // cannot be valid; checking first keeps a corrupt count from driving a huge
            // allocation.
            if (len < 0 || len > profile.profile_data.length)
                throw new MARSHAL("Invalid component count: " + len);
            components = new ComponentValue[len];

            for (int i = 0; i < len; i++)
            {
                TaggedComponent taggedComponent = TaggedComponentHelper.read(inpS);
                // The registry picks a factory by component tag, and that factory turns the raw
                // tagged component into a typed ComponentValue.
                components[i] =
                    reg.getComponentFactory(taggedComponent.tag).create(taggedComponent);
            }

        } else {
            components = new ComponentValue[0];
        }

        inpS.destroy();
    }

    /*
     * ProfileValue methods
     */

    public int tag()
    {
        // 0 is the standard value of TAG_INTERNET_IOP, the tag that the decoding constructor
        // requires and toTaggedProfile writes.
        return 0;
    }

    public TaggedProfile toTaggedProfile()
    {
        // The cached encoding stays valid only until dirty() is called after a field change.
        if (_taggedProfile!= null)
            return _taggedProfile;

        OutputStream outS = (OutputStream) _orb.create_output_stream();

        outS.write_boolean(false); // Always write big endian.

        VersionHelper.write(outS, version);
        outS.write_string(host);
        // The cast keeps the low 16 bits, so port 65535 is written as the short -1, which the
        // decoding constructor maps back.
        outS.write_ushort((short)port);
        OctetSequenceHelper.write(outS,
                                  object_key != null ?
                                  object_key.toOctetSequence() :
                                  _zeroOctetSequence);

        // Components belong only to the 1.1-and-later layout, matching what the decoding
        // constructor reads.
        if (version.minor >= 1)
        {
            outS.write_long(components.length);

            for (int i = 0; i < components.length; i++)
            {
                TaggedComponent taggedComponent =
                    components[i].toTaggedComponent();
                TaggedComponentHelper.write(outS, taggedComponent);
            }
        }

        TaggedProfile profile = new TaggedProfile(org.omg.IOP.TAG_INTERNET_IOP.value,
                                                  outS.toByteArray());
        outS.destroy();

        // A profile without an object key is encoded with an empty key but not cached, so a key
        // set later is picked up by the next call.
        if (object_key != null)
            _taggedProfile = profile;

        return profile;
    }

    public String prettyPrint()
    {
        StringBuffer buf = new StringBuffer();
        String nl = System.getProperty("line.separator");

        buf.append("IIOP Profile:" + nl);
        buf.append("    version: " + version.major + "." + version.minor + nl);
        buf.append("    host: " + host + nl);
        buf.append("    port: " + port + nl);
        buf.append("    Object Key: " + object_key + nl);

        // Components are listed only for minor versions above 0, the same condition under which
        // they are encoded.
        if ((version.minor > 0) && (components != null))
        {
            for (int i = 0; i < components.length; i++)
                buf.append("    " + components[i].prettyPrint() + nl);
        }

        return buf.toString();
    }

    public boolean matchesTemplate(ProfileValue template)
    {
        if (!(template instanceof ProfileBodyValue))
            return false;

        ProfileBodyValue p = (ProfileBodyValue)template;

        // We will ignore the version number and object key so that this
        // profile will match any other profile which has the same host and
        // port unless component data is available.

        if ((!host.equals(p.host)) || (port != p.port))
            return false;

        // Only the common prefix of the two component arrays is compared, e.g. 2 against 3
        // components checks the first 2 pairs; extra trailing components never cause a mismatch.
        int len =
            (components.length < p.components.length) ?
            components.length : p.components.length;

        for (int i = 0; i < len; i++)
            if (!components[i].matchesTemplate(p.components[i]))
                return false;

        return true;
    }

    public void dirty()
    {
        // a profile change means the tagged profile value is no longer valid
        _taggedProfile = null;
    }

    public ProfileValue copy()
    {
        try {
            // clone() gives a field-by-field copy, so the component array is rebuilt below with
            // per-element copies, which keeps changes to the copy's components away from the
            // original.
            ProfileImpl p = (ProfileImpl)clone();

            // Copy components
            p.components = new ComponentValue[components.length];
            for (int i = 0; i < components.length; i++) {
                p.components[i] = components[i].copy();
            }

            return p;
        } catch (CloneNotSupportedException ex) {
            // ProfileImpl implements Cloneable, so this branch only maps the checked exception to
            // a CORBA INTERNAL.
            throw new INTERNAL(ex.toString());
        }
    }

    /**
     * Same as copy() when allow_cloning is true; when false the copy shares the very same
     * components array with this profile, so a change to one of its elements is seen by both.
     */
    public ProfileValue copy2(boolean allow_cloning)
    {
        try {
            ProfileImpl p = (ProfileImpl)clone();

            // Copy components
            if (allow_cloning)
            {
                p.components = new ComponentValue[components.length];
                for (int i = 0; i < components.length; i++) {
                    p.components[i] = components[i].copy();
                }
            }
            else
            {
                p.components = components;
            }

            return p;
        } catch (CloneNotSupportedException ex) {
            throw new INTERNAL(ex.toString());
        }
    }

    public String toString()
    {
        StringBuffer semanticInfo = new StringBuffer(getClass().getName());

        semanticInfo.append("[");
        semanticInfo.append("version=");
        semanticInfo.append(version.major + "." + version.minor);
        semanticInfo.append(",");
        semanticInfo.append("host=");
        semanticInfo.append(this.host);
        semanticInfo.append(",");
        semanticInfo.append("port=");
        semanticInfo.append(this.port);
        semanticInfo.append(",");
        semanticInfo.append("object_key=");
        semanticInfo.append(this.object_key);
        semanticInfo.append(",");
        semanticInfo.append("components={");
        for (int i = 0; i < this.components.length; i++) {
            if (i > 0) semanticInfo.append(",");
            semanticInfo.append(this.components[i]);
        }
        semanticInfo.append("}");
        semanticInfo.append("]");

        return semanticInfo.toString();
    }

    public boolean equals(Object obj)
    {
        if (this == obj) return true;

        // Two forms count as equal: the same fields with equally long, pairwise equal components,
        // or the other profile having exactly one extra trailing component with tag 23.
        if (obj instanceof ProfileBodyValue) {

            ProfileBodyValue t = (ProfileBodyValue) obj;

            if (components.length == t.components.length &&
                port                     == t.port &&
                host.equals(t.host) &&
                version.major            == t.version.major &&
                version.minor            == t.version.minor &&
                (object_key == null ? t.object_key == null : object_key.equals(t.object_key))) {
                for (int i = 0; i < components.length; i++) {
                    if (!components[i].equals(t.components[i]))
                        return false;
                }
                return true;
            }
            // Also equal when the other profile only adds a trailing component with tag 23
            int c2len = t.components.length - 1;
            int c1len = components.length;
            // When the other profile has no components c2len is -1, which never equals c1len, so
            // the && stops before t.components[-1] is read; e.g. 2 local components against 3
            // whose third has tag 23 compares only the first 2.
            if (c1len == c2len && t.components[c2len].tag() == 23 &&
                port == t.port && host.equals(t.host) &&
                version.major == t.version.major && version.minor == t.version.minor &&
                (object_key == null ? t.object_key == null : object_key.equals(t.object_key))) {
                for (int j = 0; j < c1len; j++) {
                    if(!components[j].equals(t.components[j])) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public int hashCode()
    {
        // Uses only host, port and key, which both equality forms require to match, so equal
        // profiles get equal hash codes.
        return host.hashCode() + port + (object_key == null ? 0 : object_key.hashCode());
    }
}
