/*
 * Stand-in for the interface repository server's FixedDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class FixedDefImpl extends IRObjectImpl {
    public FixedDefImpl(IRRepositoryNode repository) {
        super(repository, "FixedDef", "IDLType");
    }
}
