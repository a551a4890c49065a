/*
 * Stand-in for the interface repository server's UnionDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class UnionDefImpl extends IRObjectImpl {
    public UnionDefImpl(IRRepositoryNode repository) {
        super(repository, "UnionDef", "TypedefDef", "Container", "Contained", "IDLType");
    }
}
