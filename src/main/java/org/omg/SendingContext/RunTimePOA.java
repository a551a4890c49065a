/*
 * Server-side skeleton for RunTime. Its operation table is never filled, so the instance _invoke
 * throws BAD_OPERATION for every operation name. The static _invoke, which CodeBasePOA also names
 * for interface index 1, returns null. _all_interfaces reports only the RunTime repository id, and
 * _this narrows this servant's reference through RunTimeHelper.
 */
package org.omg.SendingContext;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class RunTimePOA extends Servant implements InvokeHandler, RunTimeOperations {

    private static Dictionary<String, Object> _methods = new Hashtable<>();

    public RunTime _this() {
        return RunTimeHelper.narrow(super._this_object());
    }

    public RunTime _this(ORB orb) {
        return RunTimeHelper.narrow(super._this_object(orb));
    }

    private static String[] __ids = {
        "IDL:omg.org/SendingContext/RunTime:1.0"
    };

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler) {
        // With the table empty, method is always null here, so the lookup ends in BAD_OPERATION.
        int[] method = (int[]) _methods.get(opName);
        if (method == null)
            throw new BAD_OPERATION();
        switch (method[0]) {
            case 0:
                return org.omg.SendingContext.RunTimePOA._invoke(this, method[1], in, handler);
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }

    // RunTime declares no operations of its own
    public static OutputStream _invoke(RunTimeOperations obj, int method, InputStream in,
            ResponseHandler handler) {
        return null;
    }
}
