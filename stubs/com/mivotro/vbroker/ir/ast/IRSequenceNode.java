/*
 * Stand-in for the interface repository server's SequenceNode, which is not in the project: the node
 * the repository keeps for this kind of definition, served through IRRepositoryNode's POAs.
 */
package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.SequenceNode;

public class IRSequenceNode extends SequenceNode {
}
