package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.IOP.TaggedProfile;

/**
 * The profile of an object bound by name (or by POA name and id) instead of by IOR: the location
 * agent's bind interceptor looks it up.
 */
public class LocatorProfile extends LocatorProfileBodyValue implements ProfileValue {
    /** The tag of the locator profile. */
    public static final int TAG = 1447645952;

    public LocatorProfile(String objectName, String host) {
        byPOA = false;
        name = objectName == null ? "" : objectName;
        // host is never null, which prettyPrint's host.length() relies on.
        this.host = host == null ? "" : host;
        // A by-name profile carries an empty oid.
        oid = new byte[0];
    }

    public LocatorProfile(String poaName, byte[] id, String host) {
        byPOA = true;
        name = poaName;
        this.host = host == null ? "" : host;
        oid = id;
    }

    public int tag() {
        return TAG;
    }

    public TaggedProfile toTaggedProfile() {
        CDROutputStream os = new CDROutputStream((com.mivotro.vbroker.CORBA.ORB) org.omg.CORBA.ORB.init());
        // The leading false is the encapsulation's byte-order flag, meaning big-endian.
        os.write_boolean(false);
        _write(os);
        return new TaggedProfile(TAG, os.toByteArray());
    }

    public boolean matchesTemplate(ProfileValue v) {
        return equals(v);
    }

    public String prettyPrint() {
        return "Locator Profile: " + (byPOA ? "POA " : "name ") + name + (host.length() > 0 ? " on " + host : "");
    }

    public ProfileValue copy() {
        // The copy goes through the constructors, so the by-POA copy shares this oid array rather
        // than cloning it.
        return byPOA ? new LocatorProfile(name, oid, host) : new LocatorProfile(name, host);
    }

    public ProfileValue copy2(boolean compCopy) {
        // compCopy is ignored, so both kinds of copy are the same.
        return copy();
    }
}
