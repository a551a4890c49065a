package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.util.Version;

/**
 * Prints the ORB's version, the Java version and the platform (the tools' -version option).
 */
public class PrintVersion {
    public static void main(String[] args) {
        // The version is taken from the ORB's stamp string.
        System.out.println("Version: " + Version.getVersion(ORBstamp.getStampString()));
        System.out.println(Version.java());
        System.out.println(Version.platform());
    }
}
