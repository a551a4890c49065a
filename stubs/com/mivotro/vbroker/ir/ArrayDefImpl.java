/*
 * Stand-in for the interface repository server's ArrayDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class ArrayDefImpl extends IRObjectImpl {
    public ArrayDefImpl(IRRepositoryNode repository) {
        super(repository, "ArrayDef", "IDLType");
    }
}
