package com.mivotro.vbroker.IOP;

/**
 * abstract valuetype ProfileValue: a tagged profile of an IOR,
 * decoded by the factory registered for its tag.
 */
public interface ProfileValue extends org.omg.CORBA.portable.ValueBase {
    /**
     * The profile's tag, which is the key of its factory in the entity registry.
     */
    int tag();

    TaggedProfile toTaggedProfile();

    boolean matchesTemplate(ProfileValue v);

    String prettyPrint();

    ProfileValue copy();

    ProfileValue copy2(boolean compCopy);
}
