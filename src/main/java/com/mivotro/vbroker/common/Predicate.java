/*
 * Tests an object of the given type and returns true or false.
 */
package com.mivotro.vbroker.common;

public interface Predicate<Type> {
    public boolean evaluate(Type object);
}
