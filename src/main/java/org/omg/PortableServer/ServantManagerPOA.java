/*
 * Forms the skeleton base for servant managers. _this turns the servant into a ServantManager
 * reference through ServantManagerHelper.narrow, and _all_interfaces reports the one repository
 * id. _invoke finds the operation name in the static _methods table, whose int[] entry holds an
 * interface index and an operation index; index 0 sends the call to the static _invoke for the
 * ServantManager interface.
 */
package org.omg.PortableServer;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class ServantManagerPOA extends Servant implements InvokeHandler,
        ServantManagerOperations {
    /**
     * Static, so the one name-to-int[] table is shared by every instance. Element 0 picks the
     * interface and element 1 the operation within it.
     */
    private static Dictionary _methods = new Hashtable();

    public ServantManager _this() {
        return ServantManagerHelper.narrow(super._this_object());
    }

    public ServantManager _this(ORB orb) {
        return ServantManagerHelper.narrow(super._this_object(orb));
    }

    /**
     * The same array is returned on every call, so a caller that changes it affects all instances.
     */
    private static String[] __ids = { "IDL:omg.org/PortableServer/ServantManager:1.0" };

    @Override
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * An operation name missing from the table, or one whose interface index is not 0, throws
     * BAD_OPERATION instead of producing a reply stream.
     */
    public OutputStream _invoke(String method, InputStream input, ResponseHandler handler) {
        int[] _methodInfo = (int[])_methods.get(method);

        if (_methodInfo == null)
            throw new BAD_OPERATION();

        switch (_methodInfo[0]) // _dispatchIndex
        {
        case 0: // base interface: org.omg.PortableServer.ServantManager
            return _invoke(this, _methodInfo[1], input, handler);

        default:
            throw new BAD_OPERATION();
        }
    }

    // ServantManager declares no operations of its own, so there is nothing to dispatch
    public static OutputStream _invoke(ServantManagerOperations target, int dispatchIndex,
            InputStream input, ResponseHandler handler) {
        return null;
    }
}
