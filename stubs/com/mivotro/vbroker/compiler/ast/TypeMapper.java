/*
 * Stand-in for the IDL compiler's type mapper, which is not in the project: what maps the tree's
 * types to a target language. A back-end's mapper implements it.
 */
package com.mivotro.vbroker.compiler.ast;

public interface TypeMapper {
}
