/*
 * Dispatch takes two steps. The instance _invoke looks up the operation name in _methods, whose
 * int pair gives an interface index and then a method index. The static _invoke unmarshals the
 * arguments, calls the target and marshals the reply. Because the static form accepts any
 * HelloOperations, it can serve a target that is not this servant.
 */
package com.mivotro.vbroker.examples.hello;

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

/**
 * Servant base of hello::Hello: reads the request's arguments, calls the operation and writes
 * the reply.
 */
public abstract class HelloPOA extends Servant implements InvokeHandler, HelloOperations {
    private static String[] __ids = { "IDL:hello/Hello:1.0" };

    private static Dictionary<String, java.lang.Object> _methods = new Hashtable<String, java.lang.Object>();
    static {
        // The pair {0, 0} means interface case 0 (Hello) in the instance _invoke and method case 0
        // (sayHello) in the static one.
        _methods.put("sayHello", new int[] {0, 0});
    }

    public Hello _this() {
        return HelloHelper.narrow(super._this_object());
    }

    public Hello _this(ORB orb) {
        return HelloHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) {
        // A name with no entry raises a plain BAD_OPERATION. A listed name whose index no case
        // handles falls through to BAD_OPERATION with minor code 2 and COMPLETED_NO, so the caller
        // knows nothing ran.
        int[] _mid = (int[]) _methods.get(method);
        if (_mid == null) {
            throw new BAD_OPERATION();
        }
        switch (_mid[0]) {
            case 0: return HelloPOA._invoke(this, _mid[1], _input, handler);
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }

    public static OutputStream _invoke(HelloOperations target, int _methodIndex, InputStream _input, ResponseHandler handler) {
        switch (_methodIndex) {
            case 0: {
                // The argument is read before the call, and the reply is created only after
                // sayHello returns, so an exception thrown by sayHello leaves no reply stream
                // behind.
                String name = _input.read_string();
                String result = target.sayHello(name);
                OutputStream _out = handler.createReply();
                _out.write_string(result);
                return _out;
            }
        }
        throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }
}
