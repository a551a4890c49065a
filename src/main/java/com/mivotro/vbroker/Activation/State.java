/*
 * Models a three-valued enumeration as a final class with one shared instance per code: 0 for
 * ACTIVE, 1 for INACTIVE and 2 for WAITING_FOR_ACTIVATION. from_int maps a wire code back to its
 * shared instance, and StateHelper uses from_int and value() to marshal states.
 */
package com.mivotro.vbroker.Activation;

public final class State implements org.omg.CORBA.portable.IDLEntity {

    private static final long serialVersionUID = 1L;

    private int __value;

    public static final int _ACTIVE = 0, _INACTIVE = 1, _WAITING_FOR_ACTIVATION = 2;

    public static final State ACTIVE = new State(_ACTIVE);
    public static final State INACTIVE = new State(_INACTIVE);
    public static final State WAITING_FOR_ACTIVATION = new State(_WAITING_FOR_ACTIVATION);

    protected State(int value) {
        __value = value;
    }

    public int value() {
        return __value;
    }

    /**
     * Any code outside 0 to 2 throws BAD_PARAM, so every state returned here is one of the three
     * constants.
     */
    public static State from_int(int value) {
        switch (value) {
            case _ACTIVE:
                return ACTIVE;
            case _INACTIVE:
                return INACTIVE;
            case _WAITING_FOR_ACTIVATION:
                return WAITING_FOR_ACTIVATION;
            default:
                throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    public String toString() {
        switch (__value) {
            case _ACTIVE:
                return "ACTIVE";
            case _INACTIVE:
                return "INACTIVE";
            case _WAITING_FOR_ACTIVATION:
                return "WAITING_FOR_ACTIVATION";
            default:
                throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    /**
     * Compares by code, so a separately built State with the same code still counts as equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }

        return (o instanceof State) ? ((State) o).__value == __value
                : false;
    }

    /**
     * Adds the code to a fixed offset, so the three states hash to consecutive values.
     */
    public int hashCode() {
        return __value + 1711353919 * 31;
    }

}
