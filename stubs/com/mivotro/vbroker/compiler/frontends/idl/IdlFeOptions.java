/*
 * Stand-in for the options of the IDL compiler's IDL front-end; the compiler is not in the
 * project. The parser reads what it is given and takes no flags of its own.
 */
package com.mivotro.vbroker.compiler.frontends.idl;

import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.Options;

public class IdlFeOptions extends Options {

    public IdlFeOptions(ErrorReporter er) {
        super(er);
    }
}
