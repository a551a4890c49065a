/*
 * Stand-in for the interface repository server's InterfaceDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class InterfaceDefImpl extends IRObjectImpl {
    public InterfaceDefImpl(IRRepositoryNode repository) {
        super(repository, "InterfaceDef", "Container", "Contained", "IDLType");
    }
}
