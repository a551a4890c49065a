package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.orb.TcpConnectionInfo;

import java.util.Vector;

/**
*   An ACL entry for operation-access control checking: the object entry's criteria plus the
*   server's address and the operation names.
*/
public class OperationACLEntry extends ObjectACLEntry {
    Vector operations;

    /** an operation entry doesn't decide access to a whole object */
    boolean matchServer(org.omg.CORBA.Object o) {
        return false;
    }

    /**
     * With no server pattern, any server connection matches. With a pattern, a null connection
     * never matches.
     */
    boolean matchServer(TcpConnectionInfo si) {
        return server != null ? si != null && server.equals(si) : true;
    }

    /**
     * With no operation list, every operation matches. Otherwise the name must equal one in the
     * list exactly, case included.
     */
    boolean matchOperation(String operation) {
        return operations != null ? operations.contains(operation) : true;
    }

    /**
     * Prints one [operation] part per name, in list order, after the parts the object entry
     * prints.
     */
    protected void attrToString(StringBuffer buf) {
        super.attrToString(buf);
        if (operations != null) {
            for (int i = 0; i < operations.size(); i++)
                buf.append("  [operation name=").append('"' + (String) operations.elementAt(i) + '"').append("]");
        }
    }
}
