/*
 * Stand-in for the interface repository server's AliasDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class AliasDefImpl extends IRObjectImpl {
    public AliasDefImpl(IRRepositoryNode repository) {
        super(repository, "AliasDef", "TypedefDef", "Contained", "IDLType");
    }
}
