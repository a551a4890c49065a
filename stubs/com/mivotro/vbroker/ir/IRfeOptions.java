/*
 * Stand-in for the options of the repository front-end of the IDL compiler, which is not in the
 * project: "-irep NAME" names the repository to read.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.Options;
import com.mivotro.vbroker.util.Version;

public class IRfeOptions extends Options {
    public String _irep = null;

    public IRfeOptions(ErrorReporter er) {
        super(er);
    }

    public String[] parse(String[] args, boolean[] opError) {
        args = super.parse(args, opError);
        for (int i = 0; i < args.length; i++) {
            if ("-irep".equals(args[i])) {
                try {
                    _irep = getArg(args, i);
                } catch (IllegalArgumentException ex) {
                    opError[0] = true;
                    opError[1] = true;
                    return args;
                }
            }
        }
        return args;
    }

    protected void version() {
        _ER.print("Comp.Tools.irFeVersion", new Object[] { Version.getVersion(IRstamp.getStampString()) });
    }

    public String[] getUsage() {
        return new String[] { "Comp.Tools.CLflag.irep" };
    }
}
