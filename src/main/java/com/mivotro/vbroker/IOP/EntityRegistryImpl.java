/*
 * Keeps profile and component factories in two Hashtables keyed by Integer tag, and registering a
 * tag again replaces its factory. Lookups never return null: a tag with no entry gets a shared
 * static fallback that wraps the raw TaggedProfile or TaggedComponent.
 */
package com.mivotro.vbroker.IOP;

import java.util.Hashtable;

/**
 * The entity registry of an ORB. A tag without a registered factory gets the factory of the
 * unknown profiles or components, which keep their data as it came.
 */
public class EntityRegistryImpl implements EntityRegistry {
    /**
     * Hashtable synchronizes each put and get, so registration and lookup from several threads do
     * not corrupt the tables.
     */
    private final Hashtable _profileFactories = new Hashtable();
    private final Hashtable _componentFactories = new Hashtable();

    /**
     * Shared by every registry and stateless; each call wraps the given profile in a new
     * UnknownProfileImpl.
     */
    private static final ProfileValueFactory _unknownProfileFactory = new ProfileValueFactory() {
        public ProfileValue create(TaggedProfile p) {
            return new UnknownProfileImpl(p);
        }
    };

    private static final ComponentValueFactory _unknownComponentFactory = new ComponentValueFactory() {
        public ComponentValue create(TaggedComponent c) {
            return new UnknownComponentImpl(c);
        }
    };

    public EntityRegistryImpl() {
    }

    public void registerProfileFactory(int tag, ProfileValueFactory factory) {
        // A null factory makes Hashtable.put throw NullPointerException.
        _profileFactories.put(new Integer(tag), factory);
    }

    public ProfileValueFactory getProfileFactory(int tag) {
        ProfileValueFactory factory = (ProfileValueFactory) _profileFactories.get(new Integer(tag));
        return factory != null ? factory : _unknownProfileFactory;
    }

    public void registerComponentFactory(int tag, ComponentValueFactory factory) {
        _componentFactories.put(new Integer(tag), factory);
    }

    public ComponentValueFactory getComponentFactory(int tag) {
        ComponentValueFactory factory = (ComponentValueFactory) _componentFactories.get(new Integer(tag));
        return factory != null ? factory : _unknownComponentFactory;
    }
}
