/*
 * Skeleton base class that dispatches dynamically invoked requests to the create operation of a
 * PassThruChannelFactoryOperations implementation. invoke looks up the operation name, builds an
 * NVList describing the in-arguments, lets the ServerRequest fill it, calls create on the
 * subclass, and returns the resulting ListenPoint in an Any. Subclasses supply only create.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ListenPointHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.POA;

/**
 * PassThruChannelFactoryPOA.java
 */
public abstract class PassThruChannelFactoryPOA extends DynamicImplementation
                                                implements PassThruChannelFactoryOperations {

    private static String[] __ids = new String[] { // list of interfaces -- used in _all_interfaces
        "IDL:mivotro.com/gatekeeper/passthru/PassThruChannelFactory:1.0" };

    /**
     * create is the only entry, so any other operation name fails before the switch.
     */
    private static Dictionary<String, Object> _methods = new Hashtable<String, Object>(); // operation names -> orb op codes
    static {
        _methods.put("create", new java.lang.Integer(0));
    }

    public PassThruChannelFactory _this() {

        return PassThruChannelFactoryHelper.narrow(super._this_object());
    }

    public PassThruChannelFactory _this(org.omg.CORBA.ORB orb) {

        return PassThruChannelFactoryHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(POA poa, byte[] objectID) {

        return __ids;
    }

    /**
     * The request is fully decoded before create runs, and its result is set on the request
     * afterwards.
     */
    public void invoke(ServerRequest req) {

        PassThruChannelFactoryOperations impl = this;

        // An unknown name throws BAD_OPERATION carrying the name.
        Object opCode = _methods.get(req.op_name());

        if (opCode == null)
            throw new BAD_OPERATION(req.op_name());

        switch (((Integer) opCode).intValue()) {

        case 0: // create
            {
                // The parameter order, a ListenPoint then a CORBA long, must match the order in
                // which the stub adds its arguments.
                NVList _params = _orb().create_list(0);
                Any _ListenPoint_in_value;
                _ListenPoint_in_value = _orb().create_any();
                _ListenPoint_in_value.type(ListenPointHelper.type());
                _params.add_value("destination", _ListenPoint_in_value, ARG_IN.value);
                Any _long_in_value;
                _long_in_value = _orb().create_any();
                _long_in_value.type(_orb().get_primitive_tc(TCKind.tk_long));
                _params.add_value("id", _long_in_value, ARG_IN.value);
                // The Anys only hold their types until req.params fills them from the incoming
                // request, so extraction must follow this call.
                req.params(_params);
                ListenPoint ___result;
                ListenPoint destination = ListenPointHelper.extract(_ListenPoint_in_value);
                int id = _long_in_value.extract_long();
                ___result = impl.create(destination, id);
                Any out = _orb().create_any();
                ListenPointHelper.insert(out, ___result);
                req.result(out);
            }
            break;
        default:
            // Reached only if the table and switch disagree, because unknown names were rejected
            // earlier.
            throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
        }
    }

}
