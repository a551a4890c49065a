/*
 * Stand-in for the interface repository server's administration servant, which is not in the
 * project: it hands out the repository's IdlTranslator; the other operations raise NO_IMPLEMENT.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.NO_IMPLEMENT;

public class IRAdminImpl extends IRAdminPOA {
    private final IdlTranslatorImpl _translator;

    public IRAdminImpl(IRRepositoryNode repository) {
        _translator = new IdlTranslatorImpl(repository);
    }

    public IdlTranslator get_idl_translator() {
        return _translator._this(_orb());
    }

    public TransactionService get_transaction_service() {
        throw new NO_IMPLEMENT("get_transaction_service");
    }

    public void clear() {
        throw new NO_IMPLEMENT("clear");
    }

    public void shutdown() {
        throw new NO_IMPLEMENT("shutdown");
    }
}
