/*
 * Stand-in for the interface repository server's AbstractInterfaceDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class AbstractInterfaceDefImpl extends IRObjectImpl {
    public AbstractInterfaceDefImpl(IRRepositoryNode repository) {
        super(repository, "AbstractInterfaceDef", "InterfaceDef", "Container", "Contained", "IDLType");
    }
}
