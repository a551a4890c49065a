/*
 * CORBA servant for a naming context factory whose remote operations forward to a BaseFactory
 * built around the backing store delegate. The constructor installs a POA life-cycle interceptor
 * when slave mode is on, copies the propBind and cache flags from properties, and reads the
 * iterator timeout. It then calls init and creates the cluster manager, in that order. init
 * creates three POAs under the root POA (factory, context-iterator and context), registers the
 * delegate's activator, activates this servant and the shared POA manager. shutdown reverses this:
 * an optional unbind from NameService, then the delegate, then the POAs or the whole ORB.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.ClusterManager;
import com.mivotro.vbroker.CosNamingExt.CriterionManager;
import com.mivotro.vbroker.CosNamingExt.NamingContextFactoryPOA;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;

public
class FactoryWrapper
     extends NamingContextFactoryPOA
{

    /**
     * Holds the ORB, name, delegate and POAs; every operation and POA lookup goes through it.
     */
    private BaseFactory             _factory;
    private POA                     _factoryPOA;
    /**
     * Timeout placed in the iterator POA's scavenge policy during init.
     */
    private int                     _iteratorTimeout;
    /**
     * When true, shutdown first unbinds this factory's name from the root NameService.
     */
    protected boolean               _isLinkUp;
    protected boolean               _debug;

       /**
        * Creates the naming context factory around the given delegate,
        * applies the naming properties and sets up the factory POAs.
        *
        * @param factoryName name of this naming context factory
        * @param ncfd        the backing store delegate
        * @param orb         the reference of the ORB
        */

    public
    FactoryWrapper( String factoryName,
    		NamingContextFactoryDelegate ncfd, org.omg.CORBA.ORB orb)
    {
       // Built first, because _installInterceptors and init reach the ORB through _factory.
       _factory = new BaseFactory(orb, factoryName, ncfd);
       PropertyManager propertyManager = ((com.mivotro.vbroker.orb.ORB)orb).getPropertyManager();
		
       _installInterceptors();

	    // Only the value 1 enables propagated binding; any other value disables it.
	    if ( propertyManager.getInt("vbroker.naming.propBindOn")
		    == 1 )
		{
	    	_factory.isPropBindOn(true);
		}
		else {
			_factory.isPropBindOn(false);
		}
	    
	    // Caching needs cacheOn equal to 1 and enableSlave false; for example, cacheOn=1 with
	    // enableSlave true leaves the cache off.
	    if ( propertyManager.getInt("vbroker.naming.cacheOn")
	    	    == 1 && (propertyManager.getBoolean("vbroker.naming.enableSlave")==false) )
	    	{
	    		_factory.isCacheOn(true);
	    	}
	    	else {
	    		_factory.isCacheOn(false);
	    	}
	    
	    // Must be read before init, which inserts it into the iterator POA policy.
	    _iteratorTimeout = propertyManager.getInt("vbroker.naming.iteratorTimeout");
        init(factoryName);
        
		// Runs last, after the POAs exist and the POA manager is active.
		_factory.create_cluster_manager();
     }

    final boolean
    debug()
    {
	return _debug;
    }

    final void
    debug(boolean v)
    {
	_debug = v;
    }

    public
    NamingContextExt
    create_context()
    {
	return _factory.create_context();
    }


    public
    ClusterManager
    get_cluster_manager()
    {
	return _factory.get_cluster_manager();
    }

    public
    void
    remove_stale_contexts(String name)
    {
	_factory.remove_stale_contexts(name);
    }

    public
    NamingContext[]
    list_all_roots(String context_id)
    {
	NamingContext x[] =
	    _factory.list_all_roots(context_id);
	return x;
    }

    public
    void
    shutdown()
    {
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            LOG._logger.info(null, "FactoryWrapper.shutdown: Entering ");
        }

        // Unbind failures are printed and do not stop the rest of shutdown.
        if( _isLinkUp)
            try
            {
                org.omg.CORBA.ORB orb = _factory.orb();
                NamingContext nc =
                    NamingContextHelper.narrow(
                    orb. resolve_initial_references("NameService"));
                if( nc != null)
                {
                    nc.unbind(NamingUtil.to_name(_factory.name()));
                }
            }
            catch( Exception e)
            {
            	System.err.println("Shutdown operation fails! ");
            	e.printStackTrace();
            }
        // The delegate is shut down before any POA is destroyed.
        _factory.delegate().shutdown();

        PropertyManager propertyManager = ((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPropertyManager();

        // In-process, the context POA is destroyed with etherealize and wait both true, so the
        // activator's etherealize runs for each servant. The iterator POA waits without
        // etherealizing, and the factory POA does neither. Out of process, the ORB is shut down
        // instead.
        if (System.getProperty("vbroker.naming.outProcess", "0").equals("0")) {
            _factory.clusterManagerImpl().shutdown();        
            _factory.contextPOA().destroy(true, true);
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                LOG._logger.info(null, "FactoryWrapper.shutdown: Contexts shutting down.");
            }
            _factory.ctxIteratorPOA().destroy(false, true);
            _factoryPOA.destroy(false, false);
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
                LOG._logger.info(null, "FactoryWrapper.shutdown: Factory shutting down.");
            }
        }
        else {
            _factory.orb().shutdown(false);
        }
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            LOG._logger.info(null, "FactoryWrapper.shutdown: Leaving ");
        }
    }

	protected CriterionManager get_criterion_manager() {
		// Reads the criterion manager from the cluster manager created at the end of the
		// constructor.
		return _factory.clusterManagerImpl().get_criterion_manager();
	}

	private void
	_installInterceptors()
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            LOG._logger.info(null, "FactoryWrapper._installInterceptors: Entering ");
        }
		PropertyManager propMgr = ((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPropertyManager();
	     // An enableSlave value of 0 installs nothing. Any other value adds a
	     // NamingServiceLifeCycleInterceptor to the POALifeCycle manager.
	     if (propMgr.getInt("vbroker.naming.enableSlave")==0)
	     {
	    	 return;
	     }
	     NamingServiceLifeCycleInterceptor interceptor = new NamingServiceLifeCycleInterceptor((com.mivotro.vbroker.orb.ORB)_factory.orb());
	     POALifeCycleInterceptorManager mgr = (POALifeCycleInterceptorManager)((com.mivotro.vbroker.orb.ORB)_factory.orb()).interceptorManager().get_manager("POALifeCycle");
	     mgr.add(interceptor);
	     if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            LOG._logger.info(null, "FactoryWrapper._installInterceptors: Leaving ");
        }
	}

	protected
	void
	init( String factoryName)
	{
		if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
           LOG._logger.info(null, "FactoryWrapper.init: Entering ");
        }

		org.omg.CORBA.Object obj = null;

		PolicyListHolder pl_holder = new PolicyListHolder();

		try {
			org.omg.CORBA.Object o = _factory.orb().resolve_initial_references("RootPOA");
			POA root_poa = POAHelper.narrow(o);

			_factory.rootPOA(root_poa);

			// Bind-support policy set to BY_INSTANCE, shared by the factory and context POAs.
			org.omg.CORBA.Any any = _factory.orb().create_any();
			BindSupportPolicyValueHelper.insert(any,
				BindSupportPolicyValue.BY_INSTANCE);
			Policy bind_support_iori_policy = ((com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(
				1447645953,
				any);

			any = _factory.orb().create_any();
			// set the property iteratorTimeout period through property
			any.insert_long(_iteratorTimeout);
			Policy iterator_scavenge_time_policy = ((com.mivotro.vbroker.orb.ORB)_factory.orb()).create_policy(
				1447645955,
				any);

			// The factory POA is PERSISTENT, so its references outlive this process, and it allows
			// implicit activation.
			Policy[] factory_policies = {
				root_poa.create_lifespan_policy(
					LifespanPolicyValue.PERSISTENT),
				root_poa.create_implicit_activation_policy(
					ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION),
				bind_support_iori_policy };

			String factoryPOAName = "FACTORY_POA_" + factoryName;

			pl_holder.value = factory_policies;
		  ((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPOACreationInterceptor().pre_create(root_poa, factoryPOAName, pl_holder, root_poa.the_POAManager());
			_factoryPOA = root_poa.create_POA(factoryPOAName,
											  root_poa.the_POAManager(),
												pl_holder.value);
			// Iterators live in a TRANSIENT POA whose scavenge policy carries _iteratorTimeout.
			Policy[] ctx_iter_polys = {
				root_poa.create_lifespan_policy(
					LifespanPolicyValue.TRANSIENT),
				root_poa.create_implicit_activation_policy(
					ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION),
				iterator_scavenge_time_policy };

			String ctxIterPOAName = "CTX_ITER_POA_" +
				factoryName;

			pl_holder.value = ctx_iter_polys;

			((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPOACreationInterceptor().pre_create(root_poa, ctxIterPOAName, pl_holder, root_poa.the_POAManager());
			POA iter_poa = root_poa.create_POA(ctxIterPOAName, root_poa.the_POAManager(), pl_holder.value);

			_factory.ctxIteratorPOA(iter_poa);

			// The context POA is PERSISTENT with USE_SERVANT_MANAGER, so context servants are made
			// on demand by the activator registered below.
			Policy[] ctx_poly_list = {
				bind_support_iori_policy,
				root_poa.create_lifespan_policy(
					LifespanPolicyValue.PERSISTENT),
				root_poa.create_request_processing_policy(
					RequestProcessingPolicyValue.USE_SERVANT_MANAGER),
				root_poa.create_implicit_activation_policy(
					ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION) };

			String contextPOAName =	"CONTEXT_POA_" + factoryName;

			pl_holder.value = ctx_poly_list;

			((com.mivotro.vbroker.orb.ORB)_factory.orb()).getPOACreationInterceptor().pre_create(root_poa, contextPOAName, pl_holder, root_poa.the_POAManager());
			_factory.contextPOA(root_poa.create_POA(contextPOAName, root_poa.the_POAManager(), pl_holder.value));

			// Registered before the POA manager is activated, so the context POA has its servant
			// manager when requests are dispatched.
			_factory.delegate().registerActivator(_factory.contextPOA(), _factory);

			// The object id is the factory name's bytes; for "NameService", the same id in a
			// persistent POA gives the same reference after each restart.
			_factoryPOA.activate_object_with_id( factoryName.getBytes(), this);

            // All three POAs share the root POA manager, so this single call opens them all to
            // requests.
            root_poa.the_POAManager().activate();

            if (System.getProperty("vbroker.naming.outProcess", "0").equals("1"))
            System.out.println("Factory " + factoryName + " is ready.");
        }
        catch (Exception e)
        {
            if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.ERR)) {
                LOG._logger.err(null, " Unable to initialise the Factory! ", null, e);
            }
            // The failure is logged, then wrapped in RuntimeException; FactoryBuilder's generic
            // catch turns it into _exit.
            throw new RuntimeException(" Unable to initialise the Factory! ", e);
        }
        if (LOG._logger != null && LOG._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            LOG._logger.info(null, "FactoryWrapper.init: Leaving ");
        }

    }

}//end of class
