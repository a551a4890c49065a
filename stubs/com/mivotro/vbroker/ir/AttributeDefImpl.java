/*
 * Stand-in for the interface repository server's AttributeDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class AttributeDefImpl extends IRObjectImpl {
    public AttributeDefImpl(IRRepositoryNode repository) {
        super(repository, "AttributeDef", "Contained");
    }
}
