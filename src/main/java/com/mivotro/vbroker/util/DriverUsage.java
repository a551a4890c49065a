package com.mivotro.vbroker.util;

/**
 * Prints the options that every broker program takes beside its own: settings given on the
 * command line, which the ORB reads (see properties.CommandLineProcessor).
 */
public class DriverUsage {

    public static void printUsage(String program) {
        // Begins with an empty line and "where ...", as the continuation of a usage line that
        // names <driver options>.
        System.out.println("");
        System.out.println("where <driver options> of " + program + " are:");
        System.out.println("    -vbroker.<name> <value>    set the ORB property vbroker.<name>");
        System.out.println("    -ORB<name> <value>         set the standard ORB option ORB<name>");
        System.out.println("    -OA<name> <value>          set the object adapter option OA<name>");
        System.out.println("    -ORBpropStorage <file>     read ORB properties from a file");
        System.out.println("    (java -D<name>=<value> sets a property as a system property)");
    }
}
