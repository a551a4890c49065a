package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.ir.IRstamp;
import com.mivotro.vbroker.util.Version;

import java.util.Hashtable;

/**
 * This class encapsulates the command line arguments for
 * the IR loader back-end.
 * */
public class IRbeLoaderOptions extends CommonOptions {
    public short _policy; // IR policy
    public short _nextPolicy;
    public boolean _useNextPolicy; // if true use _nextPolicy
    public String _irep = null; // filename containing IR data

    // Version information
    protected boolean _versionRequested = false;

    /**
     * This maps the old flag -verbose to its replacement. It is shared by all instances.
     */
    private final static Hashtable _deprecatedMap;
    static {
        _deprecatedMap = new Hashtable();
        _deprecatedMap.put("-verbose", "-XXX_debug");
    }

    protected Hashtable deprecatedMap() {
        return _deprecatedMap;
    }

    /**
     * This method parses the arguments.
     * 
     * @param argv
     *            String array for the command line arguments
     * @param opError
     *            an array that holds error information of @see
     *            CLUtil.parseCommonOptions
     */
    public String[] parse(String argv[], boolean opError[]) {
        argv = super.parse(argv, opError);
        // If an information-only option was seen, the remaining flags are not parsed.
        if (opError[1]) // information option somewhere
            return argv;

        boolean deep = false;
        boolean replace = false;

        for (int i = 0; i < argv.length; i++) {
            if (argv[i] == null)
                continue;
            if (!argv[i].startsWith("-"))
                continue;

            String option = argv[i];
            if (option == null)
                continue;

            // This strips the leading dash, then a "no_" prefix that negates the flag. For
            // example, -no_deep sets deep to false.
            option = option.substring(1);
            boolean negate = option.startsWith("no_");
            if (negate)
                option = option.substring(3);
            if (option.equals(""))
                continue;

            try {
                switch (option.charAt(0)) {
                case 'd':
                    if (option.equals("deep")) {
                        deep = !negate;
                        // Consumed flags are set to null so that later parsers skip them. An -irep
                        // flag is handled by getArg.
                        argv[i] = null;
                    }
                    break;
                case 'i':
                    if (option.equals("irep")) {
                        _irep = getArg(argv, i);
                    }
                    break;
                case 'r':
                    if (option.equals("replace")) {
                        replace = !negate;
                        argv[i] = null;
                    }
                    break;
                }
            } catch (IllegalArgumentException ex) {
                opError[1] = true;
                opError[0] = true;
                return argv;
            }
        }

        // The policy values are: deep gives 2, otherwise 1. With -replace, the current policy is 0
        // and the next policy stays 1 or 2.
        _nextPolicy = deep ? (short) 2 : (short) 1;
        _policy = replace ? (short) 0 : _nextPolicy;

        // -irep is required unless only the version was asked for.
        if (_irep == null && !_versionRequested) {
            _ER.error("Comp.Tools.irepMandatory");
            opError[1] = true;
            opError[0] = true;
        }

        return argv;
    }

    /**
     * This is a convenience method to print the current {@link Version} of
     * the IR loader back-end.
     */
    protected void version() {
        // This flag lets parse skip the check for a missing -irep.
        _versionRequested = true;
        _ER.print("Comp.Tools.irBeVersion", new Object[] { Version.getVersion(IRstamp.getStampString()) });
    }

    /**
     * This method returns an array of Strings, each one holding a line of the
     * usage of the IR loader back-end.
     */
    public String[] getUsage() {
        return new String[] { "Comp.Tools.CLflag.irep", "Comp.Tools.CLflag.deep", "Comp.Tools.CLflag.replace" };

    }

    /**
     * The constructor
     */
    public IRbeLoaderOptions(ErrorReporter ER) {
        super(ER);
        _isIDL = true;

        // INCL files are always generated
        _genInclFiles = true;
    }

}
