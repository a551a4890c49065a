/*
 * Stand-in for the IDL compiler's type mapper of the IDL back-end; the compiler is not in the
 * project. IDL maps to itself, so it only keeps the options it was made with.
 */
package com.mivotro.vbroker.compiler.backends.idl.ast;

import com.mivotro.vbroker.compiler.ast.TypeMapper;
import com.mivotro.vbroker.compiler.backends.common.CommonOptions;

public class IDLMapper implements TypeMapper {
    protected final CommonOptions _options;

    public IDLMapper(CommonOptions options) {
        _options = options;
    }
}
