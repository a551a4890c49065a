/*
 * Stand-in for the interface repository server's ConstantNode, which is not in the project: the node
 * the repository keeps for this kind of definition, served through IRRepositoryNode's POAs.
 */
package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.ConstantNode;

public class IRConstantNode extends ConstantNode {
}
