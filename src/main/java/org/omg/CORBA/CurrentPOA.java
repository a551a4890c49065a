/*
 * Server-side skeleton base for the Current interface. A servant subclass supplies
 * CurrentOperations, and _this narrows the servant's object reference through CurrentHelper. The
 * ORB calls _invoke with an operation name, which is looked up in the shared _methods table and
 * dispatched on the first number of the stored pair.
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

public abstract class CurrentPOA extends Servant
    implements InvokeHandler, CurrentOperations {
    private static String[] __ids = { "IDL:omg.org/CORBA/Current:1.0"};

    private static Dictionary<String, java.lang.Object> _methods = new Hashtable<String, java.lang.Object>();

    public Current _this() {
        return CurrentHelper.narrow(super._this_object());
    }

    public Current _this(ORB orb) {
        return CurrentHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * An operation name missing from _methods throws BAD_OPERATION with no minor code. A table
     * entry whose first number matches no case falls through to BAD_OPERATION with minor code 2
     * and COMPLETED_NO.
     */
    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        int[] _mid = (int[])_methods.get(method);
        if (_mid == null) {
            throw new BAD_OPERATION();
        }
        switch( _mid[0] ) {
            case 0: return CurrentPOA._invoke(this, _mid[1], _input, handler);
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }

    public static OutputStream _invoke(CurrentOperations target, int _methodIndex, InputStream _input, ResponseHandler handler) {
        return null;
    }
}
