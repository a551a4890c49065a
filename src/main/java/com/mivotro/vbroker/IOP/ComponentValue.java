package com.mivotro.vbroker.IOP;

/**
 * abstract valuetype ComponentValue: a tagged component of a profile,
 * decoded by the factory registered for its tag.
 */
public interface ComponentValue extends org.omg.CORBA.portable.ValueBase {
    /**
     * The component's tag, which is the key of its factory in the entity registry.
     */
    int tag();

    TaggedComponent toTaggedComponent();

    boolean matchesTemplate(ComponentValue v);

    String prettyPrint();

    ComponentValue copy();
}
