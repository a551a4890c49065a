/*
 * Lets the server manager drive a vbroker POA manager through named operations. At construction,
 * initOperations publishes five operation descriptors in _opTable. do_operation dispatches an
 * incoming Operation by name to the wrapped manager, reading its boolean arguments by position. No
 * operation runs unless the ORB property vbroker.serverManager.enableOperations is true.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAManagerPackage.StateHelper;

public class POAManagerImpl extends ContainerImpl {
    protected com.mivotro.vbroker.poa.POAManagerImpl _mgr;
    public POAManagerImpl(ORB orb, com.mivotro.vbroker.poa.POAManagerImpl mgr) {
        super(orb);
        _mgr = mgr;
        initOperations();
    }
    private void initOperations() {
        // void activate
        // void hold_requests(in boolean wait_for_completion)
        // void discard_requests(in boolean wait_for_completion)
        // void deactivate(in boolean etherealize_objects, in boolean wait_for_completion)
        // State get_state()
        String name; Any any = null; Parameter params[] = null;
        // One Any holding true is shared as the default value of every boolean parameter declared
        // below.
        any = _orb.create_any();
        any.insert_boolean(true);
        // Every operation except get_state returns void; get_state declares the POA manager State
        // type.
        TypeCode voidTC = _orb.get_primitive_tc(TCKind.tk_void);
        name = "activate";
        params = new Parameter[0];
        Operation OP_activate = new Operation(name,params,voidTC);
        _opTable.put(OP_activate.name, OP_activate);
        name = "hold_requests";
        params = new Parameter[1];
        params[0] = new Parameter("wait_for_completion",any);
        Operation hold_requests = new Operation(name,params,voidTC);
        _opTable.put(hold_requests.name, hold_requests);
        name = "discard_requests";
        params = new Parameter[1];
        params[0] = new Parameter("wait_for_completion",any);
        Operation discard_requests = new Operation(name,params,voidTC);
        _opTable.put(discard_requests.name, discard_requests);
        name = "deactivate";
        params = new Parameter[2];
        params[0] = new Parameter("etherealize_objects",any);
        params[1] = new Parameter("wait_for_completion",any);
        Operation deactivate = new Operation(name,params,voidTC);
        _opTable.put(deactivate.name, deactivate);
        name = "get_state";
        params = new Parameter[0];
        TypeCode tc = StateHelper.type();
        Operation get_state = new Operation(name,params,tc);
        _opTable.put(get_state.name, get_state);
    }
    /**
     * The result starts as a void-typed Any, which is what the four void operations return;
     * get_state fills it with the State value instead. Parameters are read by index, so the caller
     * must send them in the order declared in initOperations. For example, deactivate expects
     * etherealize_objects at 0 and wait_for_completion at 1.
     */
    public Any do_operation(Operation op) throws NameInvalid, ValueInvalid, OperationFailed {
        boolean perms = _orb.getPropertyManager().getBoolean("vbroker.serverManager.enableOperations");
        if (!perms) {
            throw new OperationFailed("No permission to invoke operation");
        }
        Any any = _orb.create_any();
        any.type(_orb.get_primitive_tc(TCKind.tk_void));
        try {
            if (op.name.equals("activate")) {
                _mgr.activate();
            }
            else if (op.name.equals("hold_requests")) {
                boolean wait_for_completion = op.params[0].value.extract_boolean();
                _mgr.hold_requests(wait_for_completion);
            }
            else if (op.name.equals("discard_requests")) {
                boolean wait_for_completion = op.params[0].value.extract_boolean();
                _mgr.discard_requests(wait_for_completion);
            }
            else if (op.name.equals("deactivate")) {
                boolean etherealize_objects = op.params[0].value.extract_boolean();
                boolean wait_for_completion = op.params[1].value.extract_boolean();
                _mgr.deactivate(etherealize_objects, wait_for_completion);
            }
            else if (op.name.equals("get_state")) {
                StateHelper.insert(any, _mgr.get_state());
            }
            else {
                throw new NameInvalid();
            }
        } catch (AdapterInactive ex) {
            throw new OperationFailed(ex.toString());
        } catch (Exception ex) {
            throw new ValueInvalid();
        }
        return(any);
    }
}
