/*
 * Stand-in for the IDL compiler's command-line options base; the compiler is not in the project.
 * Each option set parses the flags it knows and sets them to null in the argument array, so the
 * next set (and checkForUnusedFlags) sees only what is left. opError[0] asks for the usage to be
 * printed, opError[1] stops the run.
 */
package com.mivotro.vbroker.compiler.util;

import java.util.Hashtable;
import java.util.Vector;

public abstract class Options {
    public ErrorReporter _ER;

    protected Options(ErrorReporter er) {
        _ER = er;
    }

    /**
     * Parses the flags every tool knows: a deprecated flag is renamed (with a warning),
     * -version prints the version, -h, -help and -? ask for the usage, -XXX_debug makes the
     * reporter verbose.
     */
    public String[] parse(String[] args, boolean[] opError) {
        Hashtable deprecated = deprecatedMap();
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null || !args[i].startsWith("-"))
                continue;
            if (deprecated != null && deprecated.get(args[i]) != null) {
                _ER.warn("Comp.Tools.deprecatedFlag", args[i]);
                args[i] = (String) deprecated.get(args[i]);
            }
            if (args[i].equals("-version")) {
                version();
                args[i] = null;
            } else if (args[i].equals("-h") || args[i].equals("-help") || args[i].equals("-?")) {
                opError[0] = true;
                opError[1] = true;
                args[i] = null;
            } else if (args[i].equals("-XXX_debug")) {
                _ER._verbose = true;
                args[i] = null;
            }
        }
        return args;
    }

    /**
     * Returns the value that follows the flag at index i; both are set to null.
     *
     * @throws IllegalArgumentException when the flag has no value
     */
    protected String getArg(String[] args, int i) {
        if (i + 1 >= args.length || args[i + 1] == null) {
            _ER.error("Comp.Tools.missingArgument", args[i]);
            throw new IllegalArgumentException(args[i]);
        }
        String value = args[i + 1];
        args[i] = args[i + 1] = null;
        return value;
    }

    /**
     * Reports each flag that no option set took and asks for the usage then; returns the
     * arguments left that are not flags.
     */
    public String[] checkForUnusedFlags(String[] args, boolean[] opError) {
        Vector left = new Vector();
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null)
                continue;
            if (args[i].startsWith("-")) {
                _ER.error("Comp.Tools.unknownFlag", args[i]);
                opError[0] = true;
                opError[1] = true;
            } else
                left.addElement(args[i]);
        }
        String[] result = new String[left.size()];
        left.copyInto(result);
        return result;
    }

    /** Prints the heading, when there is one, then this set's usage lines and the others'. */
    public void printUsage(Options[] others, Object heading) {
        if (heading != null)
            System.out.println(heading);
        printLines(getUsage());
        for (int i = 0; others != null && i < others.length; i++)
            printLines(others[i].getUsage());
    }

    private void printLines(String[] keys) {
        for (int i = 0; i < keys.length; i++)
            _ER.print(keys[i], null);
    }

    /** Prints the version of the tool these options belong to. */
    protected void version() {
    }

    /** The message keys of the usage lines of this option set. */
    public String[] getUsage() {
        return new String[0];
    }

    /** Old flag -> the flag that replaces it; null when there are none. */
    protected Hashtable deprecatedMap() {
        return null;
    }
}
