/*
 * Stand-in for the interface repository server's SequenceDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class SequenceDefImpl extends IRObjectImpl {
    public SequenceDefImpl(IRRepositoryNode repository) {
        super(repository, "SequenceDef", "IDLType");
    }
}
