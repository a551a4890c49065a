package com.mivotro.vbroker.IOP;

/**
 * A tagged profile of an IOR, decoded by the factory registered for its tag.
 */
public interface ProfileValue {
    int tag();

    TaggedProfile toTaggedProfile();

    boolean matchesTemplate(ProfileValue v);

    String prettyPrint();

    ProfileValue copy();

    ProfileValue copy2(boolean compCopy);
}
