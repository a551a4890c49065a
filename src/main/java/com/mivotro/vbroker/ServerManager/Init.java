package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * This class is used during ORB startup to initialize the server manager.
 */
public class Init implements ServiceLoader {
    static final String SERVICE_NAME = "ServerManager";
    ORB _orb;
    
    org.omg.CORBA.Object _manager;
    String _name;
    String _iorFileName;
    
    /**
     * Returns the name of this service.
     */
    public String getName() {
        return _name;
    }
    
    /**
     * Sets the name of this server manager resource.
     */
    public void setName(String name) {
        if(name != null) {
            _name = name;
        }
    }
    
    /**
     * Called when the server manager is resolved. This will create the
     * server manager POA and a server manager instance if needed.
     */
    void initManager() {
        // Unsynchronized fast path; once _manager is set it is never cleared, so later callers
        // return without taking the lock.
        if(_manager != null) {
            // The manager was already initialized - reuse it.
            return;
        }
        
        synchronized(this) {
            // Checked again under the lock so two concurrent resolves create only one POA and one
            // servant.
            if(_manager == null) {
                try {
                    POA rootPOA =
                            POAHelper.narrow(_orb.resolve_initial_references("VBRootPOA"));
                    
                    TopImpl servant = null;
                    // A null storage value is passed straight to TopImpl when ORBpropStorage is
                    // unset.
                    String    storage = _orb.getPropertyManager().getString(
                            "ORBpropStorage", null);
                    
                    servant = new TopImpl(_orb, storage);
                    
                    POA serverManagerPOA = null;
                    
                    String poaName = "ServerManagerPOA";
                    Policy[] policies = new Policy[2];
                    // Persistent lifespan lets references from this POA, including the one written
                    // to the IOR file, stay usable across restarts.
                    policies[0] =  rootPOA.create_lifespan_policy(
                            LifespanPolicyValue.PERSISTENT);
                    Any a = _orb.create_any();
                    BindSupportPolicyValueHelper.insert(a,
                            BindSupportPolicyValue.BY_INSTANCE);
                    // bind support policy type
                    policies[1] = _orb.create_policy(1447645953, a);
 
                    // let a registered POACreationInterceptor adjust the policies
                    PolicyListHolder pl = new PolicyListHolder();
                    // The interceptor may replace pl.value, so create_POA must use pl.value rather
                    // than the local policies array.
                    pl.value = policies;
                    
                    _orb.getPOACreationInterceptor().pre_create(rootPOA,
                            poaName,
                            pl,
                            rootPOA.the_POAManager() );
                        
                    // Fails if a POA named ServerManagerPOA already exists under the root POA;
                    // that exception lands in the outer catch and becomes INITIALIZE.
                    serverManagerPOA = rootPOA.create_POA(poaName,
                            rootPOA.the_POAManager(),
                            pl.value);
                    
                    // activate the server manager
                    if(_name == null || _name.equals("")) {
                        // Without a name the POA assigns the object id, so the reference changes
                        // between runs.
                        serverManagerPOA.activate_object(servant);
                    } else {
                        // A configured name becomes the object id in ISO-8859-1 bytes, giving a
                        // stable id for the persistent POA.
                        serverManagerPOA.activate_object_with_id(_name.getBytes("8859_1"), servant);
                    }
                    
                    _manager = serverManagerPOA.servant_to_reference(servant);
                    
                    // Write the server manager ior file
                    try {
                        // An empty or unset file name skips writing; init sets it to an empty
                        // string when the property is missing.
                        if(_iorFileName != null && !_iorFileName.equals("")) {
                            String iorString = _orb.object_to_string(_manager);
                            PrintWriter pw = new PrintWriter(new FileWriter(_iorFileName));
                            pw.println(iorString);
                            pw.close();
                        }
                    } catch(FileNotFoundException fnfe) {
                        if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
                            _orb._logger.err(null, "Permission denied when trying to write Server Manager IOR into file: "+_iorFileName, null, fnfe);
                    } catch(Exception ex) {
                        if(_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
                            _orb._logger.err(null, "Caught exception while trying to create the server manager ior file.", null, ex);
                    }
                    
                    
                } catch(Exception ex) {
                    if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
                        _orb._logger.err(null, null, null, ex);
                    // Any failure while creating the POA or servant is reported to the resolver as
                    // a CORBA INITIALIZE exception; _manager stays null, so the next call tries
                    // again.
                    throw new INITIALIZE("Couldn't not resolve ServerManager: "+ex.toString());
                }
            }
        }
    }
    
    /**
     * Callback method for the ORB.init() method.
     */
    public void init(org.omg.CORBA.ORB orb)  {
        _orb = (ORB)orb;
        
        PropertyManager pm = _orb.getPropertyManager();
        
        // Is the server manager enabled?
        if(!pm.getBoolean("vbroker.orb.enableServerManager", false)) {
            return;
        }
        
        // Registers this object as owner of the name property, presumably so the property manager
        // calls setName when it is set.
        pm.registerOwner(this, "vbroker.serverManager.name", PropertyManager.READONLY_IN_SESSION);
        
        _iorFileName = pm.getString("vbroker.serverManager.iorFile", "");
        
        // register callback method with the ServiceResolverInterceptorManager
        ((ServiceResolverInterceptorManager)_orb.interceptorManager().get_manager("ServiceResolver")).add(SERVICE_NAME,
                new ServiceResolverInterceptor() {
            public org.omg.CORBA.Object resolve(String serviceName) {
                // The same interceptor may be asked about other services; returning null lets them
                // be resolved elsewhere.
                if(!serviceName.equals(SERVICE_NAME)) {
                    return null;
                }
                
                initManager();
                
                return _manager;
            }
        }
        );
    }
    
    /**
     * Callback method for the ORB.init_complete() method.
     */
    public void init_complete(org.omg.CORBA.ORB orb) {
        // With a name or an IOR file we can create the service right away.
        if((_name != null && !_name.equals(""))
        || (_iorFileName != null && !_iorFileName.equals(""))) {
            
            // Eager creation so the fixed object id is active and the IOR file exists before any
            // client resolves the service; otherwise creation waits for the first resolve.
            initManager();
        }
        
    }
    
    /**  
     * Callback method when the ORB is shutting down
     */ 
    public void shutdown(org.omg.CORBA.ORB orb) {
    }

    /**
     * Looks up the "p" POA; the result is not kept, so this returns null.
     */
    private POA getPersistentPOA() {
        POA configPOA = null;

        try {
            // get the persistent POA stack ("p")
            POA rootPOA = POAHelper.narrow(_orb.resolve_initial_references("VBRootPOA"));

            rootPOA.find_POA("p", true);
        } catch (Exception ex) {
        }

        return configPOA;
    }
}
