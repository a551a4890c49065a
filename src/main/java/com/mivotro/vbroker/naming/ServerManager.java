/*
 * Exposes the naming service as a ServerManager container. The constructor adds restart and
 * shutdown operations to the inherited operation table and registers this object as the
 * NameService child of the ORB container. It then chooses the storage this container uses.
 * do_operation sends those two names to local handlers, both of which shut down the naming context
 * factory, and passes every other name to the base class. Restart differs only in setting the
 * static ExtFactory.restart flag first.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.ExtendedNamingContextFactory;
import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.FileStorageImpl;
import com.mivotro.vbroker.ServerManager.PMContainerImpl;
import com.mivotro.vbroker.ServerManager.Storage;
import com.mivotro.vbroker.ServerManager.StorageHelper;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

class ServerManager
    extends PMContainerImpl 
{
    public static final String PREFIX = "vbroker.naming.";
    private final String RESTART_OP = "restart";
    private final String SHUTDOWN_OP = "shutdown";
    private final ExtendedNamingContextFactory _factory;

    public ServerManager(ORB orb,
	ExtendedNamingContextFactory factory) 
    {
        super((com.mivotro.vbroker.orb.ORB) orb, PREFIX);
	_factory = factory;
	// Both operations take no parameters and return void, so one empty Parameter array and one
	// void TypeCode serve both.
	Parameter[] params = new Parameter[0];
	TypeCode ret_type = _orb.get_primitive_tc(TCKind.tk_void);
	Operation op = new Operation(RESTART_OP, params, ret_type);
	_opTable.put(op.name, op);
	op = new Operation(SHUTDOWN_OP, params, ret_type);
	_opTable.put(op.name, op);

        //
        // register our self
        //  
        try {
            // InvalidName means the ORB has no ServerManager initial reference. Registration is
            // then skipped silently and no storage is set.
            org.omg.CORBA.Object obj = orb.resolve_initial_references("ServerManager");
            Container root = ContainerHelper.narrow(obj);
            root.get_container("ORB").value.set_container("NameService", 
                                   servantToNamedContainer("NameService", this).value);
            initStorageFile(root);
        } catch (InvalidName ine) {
        } catch (Exception e) {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                LOG._logger.err(null, "Exception ", new Object[0], e);
            }
        }
	
    }

     /**
      * With vbroker.naming.configFile set, a FileStorageImpl on that file is activated on
      * _vbRootPoa and used as storage. Without it, the parent container's storage is shared only
      * when vbroker.naming.outProcess is 0; the default of 1 leaves storage unset.
      */
     private void initStorageFile(Container parent) {
        // Set file to be used.
        String fileName = _pm.getString("vbroker.naming.configFile", 
                                        null);
        if (fileName == null) { //  ServerManager Config file not specified.
            if (_pm.getInt("vbroker.naming.outProcess", 1) == 0) {
                // inprocess ! use container's
                Storage storage = parent.get_storage();
                if (storage != null) {
                    set_storage(storage, true); 
                }
            }
        } else {
            try {
                set_storage(StorageHelper.narrow(
                         _vbRootPoa.servant_to_reference(
                         new FileStorageImpl(_orb, fileName))), true);

            } catch (Exception e) {
                if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
	            LOG._logger.err(null, "SchemaUtil.modifyIORString: failed ", new Object[0], e);
                }
            }
        }
    }

    private Any restart(Operation op) throws OperationFailed {
	try {
            // The flag is set before shutdown so it is already true while the factory stops.
            ExtFactory.restart = true;
	    _factory.shutdown();
	    // A void Any matches the void return type both operations were registered with.
	    Any a = _orb.create_any();
	    a.type(_orb.get_primitive_tc(TCKind.tk_void));
	    return a;
	} catch(Exception ex) {
	    throw new OperationFailed(ex.toString());
	}
    }

    private Any shutdown(Operation op) throws ValueInvalid,
						  OperationFailed 
    {
	try {
	    _factory.shutdown();
	    Any a = _orb.create_any();
	    a.type(_orb.get_primitive_tc(TCKind.tk_void));
	    return a;
	} catch(Exception ex) {
	    throw new OperationFailed(ex.toString());
	}
    }

    @Override
    public Any do_operation(Operation op) throws NameInvalid, ValueInvalid,
					    OperationFailed
    {
	if (op.name.equals(RESTART_OP))
	    return restart(op);
	else if (op.name.equals(SHUTDOWN_OP))
	    return shutdown(op);
	else
	    return super.do_operation(op);
    }
}
