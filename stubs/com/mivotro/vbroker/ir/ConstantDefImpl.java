/*
 * Stand-in for the interface repository server's ConstantDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class ConstantDefImpl extends IRObjectImpl {
    public ConstantDefImpl(IRRepositoryNode repository) {
        super(repository, "ConstantDef", "Contained");
    }
}
