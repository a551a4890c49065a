/*
 * Stand-in for the interface repository server's OperationDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class OperationDefImpl extends IRObjectImpl {
    public OperationDefImpl(IRRepositoryNode repository) {
        super(repository, "OperationDef", "Contained");
    }
}
