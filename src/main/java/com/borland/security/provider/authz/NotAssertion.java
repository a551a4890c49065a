/*
 * Negated form of Assertion. Both matches methods invert the parent's test, so a single value
 * matches when it differs from the stored value, and a set matches when it lacks it. toString
 * renders the test as attr!=value.
 */
package com.borland.security.provider.authz;

import java.util.Set;

/**
 * Negated proposition about an attribute.
 */
public class NotAssertion extends Assertion {
    public NotAssertion(String attributeName, String value) {
        super(attributeName, value);
    }

    public boolean equals(Object object) {
        if (this == object) return true;
        // Only another NotAssertion with the same name and value is equal from this side.
        if (object instanceof NotAssertion) {
            NotAssertion a = (NotAssertion) object;

            return ((_attr.equals(a._attr)) && (_value.equals(a._value)));
        } else return false;
    }

    public boolean matches(String value) {
        return !_value.equals(value);
    }

    public boolean matches(Set values) {
        return !values.contains(_value);
    }

    public String toString() {
        return _attr + "!=" + _value;
    }
}

/* vi: set ts=4 et sw=4: */
