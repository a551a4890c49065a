package com.mivotro.vbroker.CORBA;

/**
 * Narrows a reference to the ORB's own Object type.
 */
public final class ObjectHelper {
    private ObjectHelper() {
    }

    /** The reference itself, or a reference of the ORB's type on the same delegate. */
    public static Object narrow(org.omg.CORBA.Object obj) {
        // Null and references that already have the ORB's type are returned as they are, with no
        // _is_a check.
        if (obj == null || obj instanceof Object)
            return (Object) obj;
        com.mivotro.vbroker.orb.ObjectImpl result = new com.mivotro.vbroker.orb.ObjectImpl();
        // Any other reference must be a portable ObjectImpl, or this cast throws
        // ClassCastException.
        result._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
        return result;
    }
}
