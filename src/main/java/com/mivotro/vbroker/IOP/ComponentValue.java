package com.mivotro.vbroker.IOP;

/**
 * A tagged component of a profile, decoded by the factory registered for its tag.
 */
public interface ComponentValue {
    int tag();

    TaggedComponent toTaggedComponent();

    boolean matchesTemplate(ComponentValue v);

    String prettyPrint();

    ComponentValue copy();
}
