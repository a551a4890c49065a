/*
 * Maps the GIOP reply status enum to Java as one shared instance per value, alongside int
 * constants 0 to 5 for use in switch statements. from_int turns a wire integer into its instance
 * and raises BAD_PARAM for anything else, so only the six values reach callers through it;
 * toString likewise rejects unknown values. equals and hashCode compare by value, so a separately
 * constructed instance with the same value matches the constant.
 */
package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public final class ReplyStatusType implements IDLEntity
{
    private static final long serialVersionUID = 1L;
    private int __value;
    public final static int _NO_EXCEPTION = 0;
    public final static int _USER_EXCEPTION = 1;
    public final static int _SYSTEM_EXCEPTION = 2;
    public final static int _LOCATION_FORWARD = 3;
    public final static int _LOCATION_FORWARD_PERM = 4;
    public final static int _NEEDS_ADDRESSING_MODE = 5;
    public final static ReplyStatusType NO_EXCEPTION = new ReplyStatusType(_NO_EXCEPTION);
    public final static ReplyStatusType USER_EXCEPTION = new ReplyStatusType(_USER_EXCEPTION);
    public final static ReplyStatusType SYSTEM_EXCEPTION = new ReplyStatusType(_SYSTEM_EXCEPTION);
    public final static ReplyStatusType LOCATION_FORWARD = new ReplyStatusType(_LOCATION_FORWARD);
    public final static ReplyStatusType LOCATION_FORWARD_PERM = new ReplyStatusType(_LOCATION_FORWARD_PERM);
    public final static ReplyStatusType NEEDS_ADDRESSING_MODE = new ReplyStatusType(_NEEDS_ADDRESSING_MODE);

    public int value() {
        return __value;
    }

    public static ReplyStatusType from_int(int value) {
        switch (value) {
            case _NO_EXCEPTION: return NO_EXCEPTION;
            case _USER_EXCEPTION: return USER_EXCEPTION;
            case _SYSTEM_EXCEPTION: return SYSTEM_EXCEPTION;
            case _LOCATION_FORWARD: return LOCATION_FORWARD;
            case _LOCATION_FORWARD_PERM: return LOCATION_FORWARD_PERM;
            case _NEEDS_ADDRESSING_MODE: return NEEDS_ADDRESSING_MODE;
            default: throw new BAD_PARAM() ;
        }
    }

    /**
     * Protected in a final class, so only this class and its package can create instances; callers
     * normally take one from the constants or from_int.
     */
    protected ReplyStatusType(int value) {
        this.__value = value;
    }

    public String toString() {
        switch (__value) {
            case _NO_EXCEPTION: return "NO_EXCEPTION";
            case _USER_EXCEPTION: return "USER_EXCEPTION";
            case _SYSTEM_EXCEPTION: return "SYSTEM_EXCEPTION";
            case _LOCATION_FORWARD: return "LOCATION_FORWARD";
            case _LOCATION_FORWARD_PERM: return "LOCATION_FORWARD_PERM";
            case _NEEDS_ADDRESSING_MODE: return "NEEDS_ADDRESSING_MODE";
        default: throw new BAD_PARAM() ;
        }
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;

        return (o instanceof ReplyStatusType) ? __value == ((ReplyStatusType) o).__value : false;
    }

    public int hashCode() {
        // Multiplying a fixed seed by 31 and adding the value gives distinct hashes for distinct
        // values, consistent with equals.
        int x = -283701615;
        x = x * 31;
        x += __value;
        return x;
    }
}
