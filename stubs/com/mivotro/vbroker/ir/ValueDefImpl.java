/*
 * Stand-in for the interface repository server's ValueDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class ValueDefImpl extends IRObjectImpl {
    public ValueDefImpl(IRRepositoryNode repository) {
        super(repository, "ValueDef", "Container", "Contained", "IDLType");
    }
}
