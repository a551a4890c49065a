package com.mivotro.vbroker.IOP;

/**
 * Decodes the tagged profiles of one tag.
 */
public interface ProfileValueFactory {
    /**
     * Receives the profiles of the tag this factory was registered under.
     */
    ProfileValue create(TaggedProfile p);
}
