/*
 * Stand-in for the interface repository server's IRObjectDelegate, which is not in the project.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.Node;

import org.omg.CORBA.DefinitionKind;

/**
 * The IRObject operations of every definition; there are no instances.
 */
final class IRObjectDelegate {
    private IRObjectDelegate() {
    }

    /**
     * A node's kind is its DefinitionKind value; an abstract interface is dk_AbstractInterface.
     */
    static DefinitionKind def_kind(Node node) {
        return DefinitionKind.from_int(IRUtil.slot(node));
    }
}
