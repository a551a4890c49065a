/*
 * Stand-in for the interface repository server's WstringDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class WstringDefImpl extends IRObjectImpl {
    public WstringDefImpl(IRRepositoryNode repository) {
        super(repository, "WstringDef", "IDLType");
    }
}
