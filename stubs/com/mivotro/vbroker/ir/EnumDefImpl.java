/*
 * Stand-in for the interface repository server's EnumDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class EnumDefImpl extends IRObjectImpl {
    public EnumDefImpl(IRRepositoryNode repository) {
        super(repository, "EnumDef", "TypedefDef", "Contained", "IDLType");
    }
}
