/*
 * Stand-in for the interface repository server's ValueMemberDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class ValueMemberDefImpl extends IRObjectImpl {
    public ValueMemberDefImpl(IRRepositoryNode repository) {
        super(repository, "ValueMemberDef", "Contained");
    }
}
