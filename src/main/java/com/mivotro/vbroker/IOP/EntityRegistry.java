package com.mivotro.vbroker.IOP;

/**
 * The ORB's table of the factories that decode tagged profiles and components by tag.
 */
public interface EntityRegistry {
    /**
     * Profile tags and component tags are kept apart, so one number can name both.
     */
    void registerProfileFactory(int tag, ProfileValueFactory factory);

    ProfileValueFactory getProfileFactory(int tag);

    void registerComponentFactory(int tag, ComponentValueFactory factory);

    ComponentValueFactory getComponentFactory(int tag);
}
