package org.omg.PortableServer;

/**
 * Helper for the local interface PortableServer::Current; only narrowing is possible.
 */
public final class CurrentHelper {
    public static String id() {
        return "IDL:omg.org/PortableServer/Current:1.0";
    }

    public static Current narrow(org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof Current)
            return (Current) obj;
        // No _is_a check or stub here: anything not already a Current throws BAD_PARAM.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
