/*
 * Stand-in for the IDL compiler's options shared by every back-end; the compiler is not in the
 * project.
 */
package com.mivotro.vbroker.compiler.backends.common;

import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.Options;

public class CommonOptions extends Options {
    /** True when the back-end writes IDL rather than a language mapping. */
    public boolean _isIDL = false;
    /** True when the definitions of included files are written too. */
    public boolean _genInclFiles = false;

    public CommonOptions(ErrorReporter er) {
        super(er);
    }
}
