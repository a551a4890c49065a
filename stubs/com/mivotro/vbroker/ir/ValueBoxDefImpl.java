/*
 * Stand-in for the interface repository server's ValueBoxDef servant, which is not in the project; what
 * it serves is in IRObjectImpl.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

public class ValueBoxDefImpl extends IRObjectImpl {
    public ValueBoxDefImpl(IRRepositoryNode repository) {
        super(repository, "ValueBoxDef", "TypedefDef", "Contained", "IDLType");
    }
}
