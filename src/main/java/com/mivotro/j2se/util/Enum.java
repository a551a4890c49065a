package com.mivotro.j2se.util;

import java.io.Serializable;

/**
 * <b>Base class for easily implementing enumerations in Java.</b>
 * <P>
 * General notes:
 * <P>
 * This class is intended as a convenience for implementing quick and dirty
 * enumerations in Java. Specifically, it allows users to define both an integer value
 * as well as string representation of the same value. For example, it may be desirable
 * to have a string representation of an integer in the user interface. It also allows
 * programmers to easily compare enum values, obtain internal values for enums, list
 * enums, and so forth.
 * <P>
 * Listing is done through a public static method named by
 * <code>LIST_METHOD_NAME</code> declared in the value set class.
 */
public class Enum implements Comparable, Serializable, IEnum {
    // MEMBER VARIABLES
    // ========================================================================

    protected int m_value;

    protected String m_text;

    /**
     * Class contains this enum's values.
     */
    protected Class m_set;

    // CONSTANTS
    // ========================================================================

    /**
     * All subclasses are expected to implement a static method named 'elements' that
     * simply returns an array of type 'Enum' that contains all the possible values
     * for the enumeration.
     */
    public static final String LIST_METHOD_NAME = "elements";

    // CONSTRUCTOR
    // ========================================================================

    /**
     * Simple constructor.
     * 
     * @param set
     *            class containing this enum's values.
     * @param value
     *            numeric value of this enumeration type.
     * @param text
     *            string representation of this value.
     */
    public Enum(Class set, int value, String text) {
        // A null set is allowed. getValueSet then falls back to the runtime class.
        m_value = value;
        m_text = text;
        m_set = set;
    }

    /**
     * The value set defaults to the class of this instance.
     */
    public Enum(int value, String text) {
        m_value = value;
        m_text = text;
    }

    // PUBLIC METHODS
    // ========================================================================

    /**
     * Returns class contains this enum's values.
     * 
     * @return enum value set.
     */
    public Class getValueSet() {
        // The runtime class is cached on first use, so the two-argument constructor stays
        // equivalent to passing getClass().
        if(m_set == null) {
            m_set = getClass();
        }
        return m_set;
    }

    // IEnum IMPLEMENTATION
    // ========================================================================

    /**
     * @see IEnum#getValue()
     */
    public int getValue() {
        return m_value;
    }

    /**
     * @see IEnum#getText()
     */
    public String getText() {
        return m_text;
    }

    // GENERAL METHODS
    // ========================================================================

    /**
     * @see java.lang.Object#equals
     */
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }

        // Exact class equality is required, so a subclass instance never equals a base instance
        // with the same value.
        if(!getClass().equals(obj.getClass())) {
            return false;
        }

        // Two enums are equal when both their value and their value set match. The text is not
        // compared.
        return this.getValue() == ((Enum)obj).getValue()
            && getValueSet().equals(((Enum)obj).getValueSet());
    }

    /**
     * @see java.lang.Object#hashCode
     */
    public int hashCode() {
        // This combines the same two parts that equals compares, keeping hashCode consistent with
        // it.
        return this.getValue() ^ getValueSet().hashCode();
    }

    /**
     * @see java.lang.Object#toString
     */
    public String toString() {
        return getText();
    }

    // INTERFACE IEnum
    // ========================================================================

    /**
     * @see Enum#list
     */
    public IEnum[] list() {
        return list(getValueSet());
    }

    // INTERFACE Comparable
    // ========================================================================

    /**
     * Compares by string representation.
     */
    public int compareTo(Object obj) {
        // Ordering is by text, so it can disagree with equals: two values that are not equal can
        // share a text and compare as 0.
        return this.toString().compareTo(obj.toString());
    }

    // STATIC MEMBERS
    // ========================================================================

    /**
     * Find the elements of <b>valueSet</b>.
     * <P>
     * 
     * @param valueSet
     *            class contains enum defined.
     * @return enum values returned by the static method named by LIST_METHOD_NAME,
     *         or an empty array if it cannot be called.
     */
    public static IEnum[] list(Class valueSet) {
        try {
            // The listing method is found by reflection as a public static method with no
            // arguments. Passing null for the arguments means none.
            return (IEnum[])valueSet.getMethod(LIST_METHOD_NAME, null)
                    .invoke(null, null);
        } catch(Exception ex) {}
        // Any reflection failure, including a missing method, gives an empty array, so the lookups
        // below return -1 or null instead of throwing.
        return new Enum[0];
    }

    /**
     * Query this value's index from list element.
     * 
     * @return index or -1 if query fail.
     */
    public int queryIndex() {
        int index;
        Enum[] e;

        // The cast needs the listing method to return an actual Enum[] array. An IEnum[] holding
        // Enums would fail the cast.
        e = (Enum[])list();
        for(index = 0; index < e.length; index++) {
            if(this.equals(e[index])) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Find the enum from its value.
     * 
     * @param valueSet
     *            class contains enum defined.
     * @param value
     *            enum value.
     * @return index of list element of <b>valueSet</b> with <b>value</b> or -1 if
     *         query fail.
     */
    public static int queryIndexByValue(Class valueSet, int value) {
        int index;
        Enum[] e;

        e = (Enum[])list(valueSet);

        for(index = 0; index < e.length; index++) {
            // The first match wins, so duplicate values in a listing resolve to the earliest one.
            if(e[index].getValue() == value) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Find the specific enum from its value.
     * 
     * @param valueSet
     *            class contains enum defined.
     * @param value
     *            enum value.
     * @return enum instance of from <b>valueSet</b> with <b>value</b> or
     *         <code>null</code> if query fail.
     */
    public static Enum queryByValue(Class valueSet, int value) {
        int index;
        Enum[] e;

        e = (Enum[])list(valueSet);

        for(index = 0; index < e.length; index++) {
            if(e[index].getValue() == value) {
                return e[index];
            }
        }
        return null;
    }

    /**
     * Find the enum from its text (case-sensitive).
     * 
     * @param valueSet
     *            class contains enum defined.
     * @param text
     *            enum text.
     * @return index of list element of <b>valueSet</b> with <b>text</b> or -1 if query
     *         fail.
     * @see #queryIndexByTextIgnoreCase
     */
    public static int queryIndexByText(Class valueSet, String text) {
        Enum[] e;
        int index;

        e = (Enum[])list(valueSet);

        for(index = 0; index < e.length; index++) {
            // A null text on an element causes a NullPointerException; a null argument simply
            // never matches.
            if(e[index].getText().equals(text)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Find the enum from its text (case-insensitive).
     * 
     * @param valueSet
     *            class contains enum defined.
     * @param text
     *            enum text.
     * @return index of list element of <b>valueSet</b> with <b>text</b> or -1 if query
     *         fail.
     * @see #queryIndexByText
     */
    public static int queryIndexByTextIgnoreCase(Class valueSet, String text) {
        Enum[] e;
        int index;

        e = (Enum[])list(valueSet);

        for(index = 0; index < e.length; index++) {
            if(e[index].getText().equalsIgnoreCase(text)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Find the enum from its text (case-sensitive).
     * 
     * @param valueSet
     *            class contains enum defined.
     * @param text
     *            enum text.
     * @return enum instance from <b>valueSet</b> with <b>text</b> or <code>null</code>
     *         if query fail.
     * @see #queryByTextIgnoreCase
     */
    public static Enum queryByText(Class valueSet, String text) {
        Enum[] e;
        int index;

        e = (Enum[])list(valueSet);

        for(index = 0; index < e.length; index++) {
            if(e[index].getText().equals(text)) {
                return e[index];
            }
        }
        return null;
    }

    /**
     * Find the enum from its text (case-insensitive).
     * 
     * @param valueSet
     *            class contains enum defined.
     * @param text
     *            enum text.
     * @return enum instance from <b>valueSet</b> with <b>text</b> or <code>null</code>
     *         if query fail.
     * @see #queryByText
     */
    public static Enum queryByTextIgnoreCase(Class valueSet, String text) {
        Enum[] e;
        int index;

        e = (Enum[])list(valueSet);

        for(index = 0; index < e.length; index++) {
            if(e[index].getText().equalsIgnoreCase(text)) {
                return e[index];
            }
        }
        return null;
    }

    /**
     * Find enum from its ordinal index.
     * 
     * @param valueSet
     *            class contains enum defined.
     * @param index
     *            position in the list of <b>valueSet</b>.
     * @return enum instance from <b>valueSet</b> at <b>index</b>.
     */
    public static Enum queryByIndex(Class valueSet, int index) {
        // An index outside the list, including any index on a failed lookup that yields an empty
        // list, throws ArrayIndexOutOfBoundsException.
        return ((Enum[])list(valueSet))[index];
    }
}
