/*
 * Stand-in for the options of the IDL compiler's IDL back-end; the compiler is not in the
 * project. The back-end writes IDL, with the definitions of included files.
 */
package com.mivotro.vbroker.compiler.backends.idl.ast;

import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

public class IdlBeOptions extends CommonOptions {

    public IdlBeOptions(ErrorReporter er) {
        super(er);
        _isIDL = true;
        _genInclFiles = true;
    }
}
