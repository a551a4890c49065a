/*
 * Holds one attribute test, an attribute name paired with a value. matches succeeds when a single
 * value equals the stored value, or when a set contains it, and equals compares both fields.
 */
package com.borland.security.provider.authz;

import java.util.Set;

/**
 * Proposition about an attribute.
 */
public class Assertion {
    /**
     * Create a null assertion.
     */
    public Assertion() {}

    public Assertion(String attributeName, String value) {
        _attr = attributeName;
        _value = value;
    }
    public String _attr;

    public String _value;

    public boolean equals(Object object) {
        if (this == object) return true;
        if (object instanceof Assertion) {
            Assertion a = (Assertion) object;
            return ((_attr.equals(a._attr)) && (_value.equals(a._value)));
        } else return false;
    }

    public String toString() {
        return _attr + "=" + _value;
    }

    public boolean matches(String value) {
        return _value.equals(value);
    }

    /**
     * The stored value is looked up in the set, so any set holding it matches, whatever else the
     * set contains.
     */
    public boolean matches(Set values) {
        return values.contains(_value);
    }
}

/* vi: set ts=4 et sw=4: */
