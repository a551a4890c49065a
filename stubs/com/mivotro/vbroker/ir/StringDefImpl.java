/*
 * Stand-in for the interface repository server's StringDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class StringDefImpl extends IRObjectImpl {
    public StringDefImpl(IRRepositoryNode repository) {
        super(repository, "StringDef", "IDLType");
    }
}
