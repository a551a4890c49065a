/*
 * Base skeleton for PullEvent servants: a subclass supplies pull_typed_event, and the ORB calls
 * _invoke with the operation name. The _methods table maps each name to a pair. The first entry
 * selects the dispatch slot and the second selects the operation. The static _invoke reads the
 * arguments from the request stream, calls the target, and returns an empty reply.
 */
package com.borland.vbroker.TypedCallback;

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

public abstract class PullEventPOA extends Servant implements InvokeHandler, PullEventOperations {
    private static String[] __ids;
    private static Dictionary _methods;

    static {
        __ids = new String[]{"IDL:borland.com/TypedCallback/PullEvent:1.0"};
        _methods = new Hashtable();
        // The pair {0, 0} means dispatch slot 0 and operation case 0 in the static _invoke.
        _methods.put("pull_typed_event", new int[]{0, 0});
    }

    public PullEvent _this() {
        return PullEventHelper.narrow(super._this_object());
    }

    public PullEvent _this(ORB orb) {
        return PullEventHelper.narrow(super._this_object(orb));
    }

    @Override
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream input, ResponseHandler handler) {
        int[] methodInfo = (int[]) _methods.get(method);
        // A name missing from the table raises BAD_OPERATION.
        if (methodInfo == null) {
            throw new BAD_OPERATION();
        } else {
            switch (methodInfo[0]) {
                case 0:
                    return _invoke(this, methodInfo[1], input, handler);
                default:
                    throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
            }
        }
    }

    public static OutputStream _invoke(PullEventOperations target, int opInfo, InputStream input, ResponseHandler handler) {
        org.omg.CORBA.Object object = null;
        switch (opInfo) {
            case 0:
                // Arguments are read in the order the stub writes them: the object reference
                // first, then the boolean.
                org.omg.CORBA.Object p1 = input.read_Object();
                boolean _p2 = input.read_boolean();
                target.pull_typed_event(p1, _p2);
                // The reply carries no body because the operation returns nothing.
                return handler.createReply();
            default:
                throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
    }
}
