/*
 * A server-side skeleton for IRObject. _invoke maps an operation name to an index, and the static
 * _invoke runs that index against any IRObjectOperations target. Skeletons of derived interfaces
 * call the same static method for the operations they inherit.
 */
package org.omg.CORBA;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class IRObjectPOA extends Servant
    implements InvokeHandler, IRObjectOperations {
    private static String[] __ids = { "IDL:omg.org/CORBA/IRObject:1.0"};

    private static Dictionary<String, java.lang.Object> _methods = new Hashtable<String, java.lang.Object>();
    static {
        _methods.put("_get_def_kind", new int[] {0, 0});
        _methods.put("destroy", new int[] {0, 1});
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        int[] _mid = (int[])_methods.get(method);
        if (_mid == null) {
            throw new BAD_OPERATION();
        }
        // Only the second slot of the pair is used, since every entry here belongs to IRObject
        // itself.
        return IRObjectPOA._invoke(this, _mid[1], _input, handler);
    }

    public static OutputStream _invoke(IRObjectOperations target, int _methodIndex, InputStream _input, ResponseHandler handler) {
        switch( _methodIndex ) {
            case 0: {
                DefinitionKind result = target.def_kind();
                OutputStream _out = handler.createReply();
                com.mivotro.vbroker.CORBA.DefinitionKindHelper.write(_out, result);
                return _out;
            }
            // destroy returns nothing, so the reply carries no body.
            case 1: {
                target.destroy();
                return handler.createReply();
            }
        }
        // An index with no case gives BAD_OPERATION with minor code 2, reported as not completed.
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
}
