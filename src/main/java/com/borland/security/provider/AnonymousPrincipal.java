package com.borland.security.provider;

/**
 * The principal of a caller that gave no identity. All anonymous principals are equal.
 */
public class AnonymousPrincipal implements java.security.Principal {

    public String getName() {
        return "anonymous";
    }

    public boolean equals(Object o) {
        // Any AnonymousPrincipal equals any other; hashCode agrees by hashing the class.
        return o instanceof AnonymousPrincipal;
    }

    public int hashCode() {
        return AnonymousPrincipal.class.hashCode();
    }

    public String toString() {
        return getName();
    }
}
