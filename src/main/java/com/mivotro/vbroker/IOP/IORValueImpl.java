/*
 * Holds an object reference as a type id plus an array of decoded profile values, and converts it
 * to and from the wire-level IOR structure. The ORB-based constructor turns each tagged profile
 * into a ProfileValue through the factory the EntityRegistry holds for its tag. toIOR reverses
 * this by asking each profile for its tagged form. Copying, comparison, hashing and printing all
 * walk the profiles array in index order and hand each element to the matching profile method.
 */
package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.INTERNAL;

public class IORValueImpl extends IORValue {

    /**
     * Builds an empty reference with an empty type id and a zero-length profiles array, so the
     * loops in the other methods run zero times instead of failing on null.
     */
    public IORValueImpl() {
        type_id = "";
        profiles = new ProfileValue[0];
    }
    
    /**
     * Keeps the given array itself rather than a copy, so later changes to it show through; copy
     * and copy2 use this to install the arrays they have just built.
     */
    public IORValueImpl(String type_id, ProfileValue[] profiles) {
        this.type_id = type_id;
        this.profiles = profiles;
    }
    
    public IORValueImpl(ORB orb, IOR ior) {
        type_id = ior.type_id;
        profiles = new ProfileValue[ior.profiles.length];
        EntityRegistry entityRegistry = orb.getEntityRegistry();
        // Profile order is kept index for index, so toIOR later emits the profiles in their
        // original positions.
        for (int i = 0; i < ior.profiles.length; i++) {
            profiles[i] = entityRegistry.getProfileFactory(ior.profiles[i].tag).
                create(ior.profiles[i]);
        }
    }

    public IOR toIOR() {
        IOR ior = new IOR();
        ior.type_id = type_id;
        ior.profiles = new TaggedProfile[profiles.length];
        for (int i = 0; i < profiles.length; i++)
            ior.profiles[i] = profiles[i].toTaggedProfile();
        return ior;
    }

    public org.omg.CORBA.Object toObject() {
        throw new INTERNAL();
    }

    public String prettyPrint() {
        StringBuffer sb = new StringBuffer();
        String eol = System.getProperty("line.separator");
        sb.append("Interoperable Object Reference:" + eol);
        sb.append("  Type ID: " + type_id + eol);
        sb.append("  Contains " + profiles.length +
                           ((profiles.length == 1) ?
                            " profile." : " profiles.") + eol);
        for (int i = 0; i < profiles.length; i++) {
            sb.append("  Profile " + i + "-");
            sb.append(profiles[i].prettyPrint());
        }
        return sb.toString();
    }
    
    /**
     * Templates match position by position, and the type id is not compared. For example, two
     * references with 2 profiles each match only if profile 0 matches profile 0 and profile 1
     * matches profile 1.
     */
    public boolean matchesTemplate(IORValue v) {
        if (profiles.length != v.profiles.length)
            return false;
        
        for (int i = 0; i < profiles.length; i++) {
            if (!profiles[i].matchesTemplate(v.profiles[i]))
                return false;
        }
    
        return true;
    }
    
    public IORValue copy() {
        ProfileValue[] newProfiles = new ProfileValue[profiles.length];
        for (int i = 0; i < profiles.length; i++)
            newProfiles[i] = profiles[i].copy();
        return new IORValueImpl(type_id, newProfiles);
    }
    
    /**
     * When proCopy is true, each profile is deep-copied through copy. When it is false, each
     * profile gets copy2(false), which for a multi-component profile builds a new array that
     * shares the same component objects.
     */
    public IORValue copy2(boolean proCopy) {
        ProfileValue[] newProfiles = new ProfileValue[profiles.length];
        for (int i = 0; i < profiles.length; i++)
            if(!proCopy)
                newProfiles[i] = profiles[i].copy2(proCopy);
            else
                newProfiles[i] = profiles[i].copy();
        return new IORValueImpl(type_id, newProfiles);
    }

    
    public String toString() {
        StringBuffer res = new StringBuffer("IOR[type_id=");
        res.append(type_id);
        res.append(",profiles={");
        // The array can be null through the two-argument constructor; in that case "null" is
        // printed instead of throwing.
        if (profiles != null) {
            for (int i = 0; i < profiles.length; i++) {
                if (i > 0)
                    res.append(",");
                res.append(profiles[i]);
            }
        } else {
            res.append("null");
        }
        res.append("}]");
        return res.toString();
    }
    
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj instanceof IORValue) {
            IORValue oo = (IORValue)obj;
            if (type_id.equals(oo.type_id) &&
                profiles.length == oo.profiles.length) {

                for (int i = 0; i < profiles.length; i++) {
                    if (!profiles[i].equals(oo.profiles[i]))
                        return false;
                }
                return true;
            }
        }

        return false;
    }

    /**
     * XORs the type id hash with every profile hash, which ignores profile order. This still
     * agrees with equals, because equal references hold equal elements at equal positions.
     */
    public int hashCode() {
        int h = type_id.hashCode();
        for (int i = 0; i < profiles.length; i++)
            h ^= profiles[i].hashCode();
        return h;
    }
}
