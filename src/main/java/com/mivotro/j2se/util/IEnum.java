package com.mivotro.j2se.util;

/**
 * A value of a set of named int constants (see Enum).
 */
public interface IEnum {

    /**
     * The constant's int value; getText gives its text.
     */
    int getValue();

    String getText();

    /** All values of this value's set. */
    IEnum[] list();
}
