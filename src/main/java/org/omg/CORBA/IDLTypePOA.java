/*
 * A server-side skeleton for IDLType. _invoke looks the operation name up in _methods, where each
 * pair gives the owning interface and the operation's index there. IDLType's own attribute then
 * goes to the static _invoke here, and inherited IRObject operations go to IRObjectPOA's.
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

public abstract class IDLTypePOA extends Servant
    implements InvokeHandler, IDLTypeOperations {
    private static String[] __ids = { "IDL:omg.org/CORBA/IDLType:1.0", "IDL:omg.org/CORBA/IRObject:1.0"};

    /**
     * For example, "destroy" maps to {1, 1}: group 1 is IRObject, and index 1 is its destroy case.
     */
    private static Dictionary<String, java.lang.Object> _methods = new Hashtable<String, java.lang.Object>();
    static {
        _methods.put("_get_type", new int[] {0, 0});
        _methods.put("_get_def_kind", new int[] {1, 0});
        _methods.put("destroy", new int[] {1, 1});
    }

    public IDLType _this() {
        return IDLTypeHelper.narrow(super._this_object());
    }

    public IDLType _this(ORB orb) {
        return IDLTypeHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        int[] _mid = (int[])_methods.get(method);
        // An unknown operation name gives BAD_OPERATION before any argument is read.
        if (_mid == null) {
            throw new BAD_OPERATION();
        }
        switch( _mid[0] ) {
            case 0: return IDLTypePOA._invoke(this, _mid[1], _input, handler);
            case 1: return IRObjectPOA._invoke(this, _mid[1], _input, handler);
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }

    public static OutputStream _invoke(IDLTypeOperations target, int _methodIndex, InputStream _input, ResponseHandler handler) {
        switch( _methodIndex ) {
            // Case 0 is the getter of the type attribute; it reads no arguments and writes the
            // TypeCode into the reply.
            case 0: {
                TypeCode result = target.type();
                OutputStream _out = handler.createReply();
                _out.write_TypeCode(result);
                return _out;
            }
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
}
