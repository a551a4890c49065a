package com.mivotro.vbroker.IOP;

/**
 * Decodes the tagged components of one tag.
 */
public interface ComponentValueFactory {
    /**
     * Receives the components of the tag this factory was registered under.
     */
    ComponentValue create(TaggedComponent c);
}
