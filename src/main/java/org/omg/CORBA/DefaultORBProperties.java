package org.omg.CORBA;

/**
 * Holds the fully qualified class names of the default ORB and
 * the Singleton ORB implementations.
 */
public final class DefaultORBProperties {

    /**
     * Specifies the fully qualified class name of the default ORB
     * implementation.
     */
    public static final String defaultORBClassName
        = "com.mivotro.vbroker.orb.ORB";

    /**
     * Specifies the fully qualified class name of the default Singleton ORB
     * implementation.
     */
    public static final String defaultORBSingletonClassName
        = "com.mivotro.vbroker.orb.ORBSingleton";

}
