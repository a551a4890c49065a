/*
 * Extends the common command-line option parser with one IREP-specific option, ior_file. The
 * superclass consumes its options first, and parse stops at once if that pass set flags[1].
 * Otherwise it scans the remaining dash arguments, stores the -ior_file value in _iorFile and
 * nulls each consumed slot, so the returned array holds what is left.
 */
package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.ir.IRstamp;
import com.mivotro.vbroker.util.Version;

public class IrepOptions extends CommonOptions
{
    /**
     * Stays null unless -ior_file appears on the command line.
     */
    public String _iorFile = null;

    public String[] parse(String[] args, boolean[] flags)
    {
        // 1: parse the common options.
        args = super.parse(args, flags);
        if (flags[1])
            return args;

        // 2: parse the IREP-specific options.

        for (int i = 0; i < args.length; i++)
        {
            String opt = null;
            // Null slots are skipped, so entries already consumed by the superclass or by an
            // earlier option are never reparsed.
            if (args[i] != null && args[i].startsWith("-"))
            {
                // This option begins with a dash. Determine if it matches
                // any IREP-specific argument.
                opt = args[i].substring(1);

                boolean neg = false;
                if (opt.startsWith("no_"))
                {
                    neg = true;
                    opt = opt.substring("no_".length());
                }

                // A bare "-" or "-no_" leaves nothing to match, so that argument is passed over
                // and kept.
                if (opt.equals(""))
                {
                    continue;
                }

                try
                {
                    switch (opt.charAt(0))
                    {
                        case 'i':
                            // Matched with or without the no_ prefix; the value comes from getArg,
                            // and only the option's own slot is nulled here.
                            if (opt.equals("ior_file"))
                            {
                                _iorFile = getArg(args, i);
                                args[i] = null;
                            }
                            break;
                        default:
                            break;
                    }
                }
                catch (IllegalArgumentException iae)
                {
                    // Both flags are set and the partly consumed array is returned at once, so
                    // later arguments stay unparsed.
                    flags[1] = true;
                    // Failed parsing of one of the options.
                    flags[0] = true;
                    return args;
                }
            }
        }

        return args;
    }

    protected void version()
    {
        _ER.print("Comp.Tools.irepVersion", new Object[]{Version.getVersion(IRstamp.getStampString())});
    }

    public String[] getUsage()
    {
        String[] s = {
                     // IrepOptions
                     "Comp.Tools.CLflag.version",
                     "Comp.Tools.CLflag.iorFile",
        };
        return s;
    }

    public IrepOptions(ErrorReporter er)
    {
        super(er);
        _isIDL = true;
    }
}
