/*
 * Stand-in for the interface repository server's StructDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class StructDefImpl extends IRObjectImpl {
    public StructDefImpl(IRRepositoryNode repository) {
        super(repository, "StructDef", "TypedefDef", "Container", "Contained", "IDLType");
    }
}
