/*
 * Stand-in for the base of the IDL compiler's back-ends; the compiler is not in the project.
 * A back-end does its work in its constructor: it writes the repository's definitions to the
 * writer.
 */
package com.mivotro.vbroker.compiler.backends.common;

import com.mivotro.vbroker.compiler.ast.RepositoryNode;
import com.mivotro.vbroker.compiler.util.BufferWriter;

public abstract class GenericBackend {
    protected final RepositoryNode _root;
    protected final BufferWriter _out;

    protected GenericBackend(RepositoryNode root, BufferWriter out) {
        _root = root;
        _out = out;
    }
}
