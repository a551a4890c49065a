/*
 * Stand-in for the interface repository server's ModuleDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class ModuleDefImpl extends IRObjectImpl {
    public ModuleDefImpl(IRRepositoryNode repository) {
        super(repository, "ModuleDef", "Container", "Contained");
    }
}
