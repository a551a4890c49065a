/*
 * Stand-in for the interface repository server's AliasNode, which is not in the project: the node
 * the repository keeps for this kind of definition, served through IRRepositoryNode's POAs.
 */
package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.AliasNode;

public class IRAliasNode extends AliasNode {
}
