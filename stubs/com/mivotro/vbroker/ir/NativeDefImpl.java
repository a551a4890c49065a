/*
 * Stand-in for the interface repository server's NativeDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class NativeDefImpl extends IRObjectImpl {
    public NativeDefImpl(IRRepositoryNode repository) {
        super(repository, "NativeDef", "TypedefDef", "Contained", "IDLType");
    }
}
