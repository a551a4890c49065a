/*
 * Stand-in for the interface repository server's ExceptionDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class ExceptionDefImpl extends IRObjectImpl {
    public ExceptionDefImpl(IRRepositoryNode repository) {
        super(repository, "ExceptionDef", "Contained", "Container");
    }
}
