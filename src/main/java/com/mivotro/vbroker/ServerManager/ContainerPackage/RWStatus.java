package com.mivotro.vbroker.ServerManager.ContainerPackage;

/**
 * RWStatus IDL enumerated type defines the access
 * status of a property. Using the property access status, properties can be
 * defined or used as readonly, or writable.
 * Valid values for RWStatus are:
 * <p> - tag 'READWRITE_ALL' or 0, read/write property
 * <p> - tag 'READONLY_IN_SESSION' or 1, read only within a session
 * <p> - tag 'READONLY_ALL' or 2, read only to all
 * <p> - tag 'RESERVED1' or 3, reserved
 * <p> - tag 'RESERVED2' or 4, reserved
 */
public final class RWStatus implements org.omg.CORBA.portable.IDLEntity {
    //	 instance variables
    private int __value;

    //	 constructors
    protected RWStatus(int value) {
        // The constructor is protected, so callers obtain values through the shared constants or
        // from_int().
        __value = value;
    }

    //	 constants
    public static final int _READWRITE_ALL = 0;
    public static final int _READONLY_IN_SESSION = 1;
    public static final int _READONLY_ALL = 2;
    public static final int _RESERVED1 = 3;
    public static final int _RESERVED2 = 4;
    /**
     * These are the only instances built in this class. equals() still compares by __value, so all
     * comparisons go through it.
     */
    public static final RWStatus READWRITE_ALL = new RWStatus(0);
    public static final RWStatus READONLY_IN_SESSION = new RWStatus(1);
    public static final RWStatus READONLY_ALL = new RWStatus(2);
    public static final RWStatus RESERVED1 = new RWStatus(3);
    public static final RWStatus RESERVED2 = new RWStatus(4);

    //	 query methods
    public int value() {
        return __value;
    }

    /**
     * Maps wire values 0 to 4 onto the shared constants. Any other value throws BAD_PARAM, so
     * unknown enum values from a peer fail on read.
     */
    public static RWStatus from_int(int value) {
        switch (value) {
            case _READWRITE_ALL:
                return READWRITE_ALL;
            case _READONLY_IN_SESSION:
                return READONLY_IN_SESSION;
            case _READONLY_ALL:
                return READONLY_ALL;
            case _RESERVED1:
                return RESERVED1;
            case _RESERVED2:
                return RESERVED2;
            default:
                throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    //	 method for tag printing
    public String toString() {
        // This throws rather than returning text if __value is outside 0 to 4.
        switch (__value) {
            case 0:
                return "READWRITE_ALL";
            case 1:
                return "READONLY_IN_SESSION";
            case 2:
                return "READONLY_ALL";
            case 3:
                return "RESERVED1";
            case 4:
                return "RESERVED2";
            default:
                throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    public boolean equals(Object that) {
        if (this == that) return true;
        if (that == null) return false;
        if (!(that instanceof RWStatus)) return false;
        return ((__value == ((RWStatus) that).__value));
    }

    public int hashCode() {
        // Because of precedence this is __value plus a fixed constant, so each of the values 0 to
        // 4 gets a distinct hash.
        return __value + -1664836010 * 31;
    }

    private static final long serialVersionUID = 1L;
}
